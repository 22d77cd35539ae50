package dev.welrotro.mobium.mixins;

import net.minecraft.client.gui.screens.inventory.AbstractSignEditScreen;
import net.minecraft.world.level.block.entity.SignBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Gives access to the sign block entity edited by the screen.
 */
@Mixin(AbstractSignEditScreen.class)
public interface AbstractSignEditScreenAccessor {
    /**
     * Mixin generates the body, which reads the screen's private sign field, so the name must
     * match that field.
     */
    @Accessor("sign")
    SignBlockEntity mobium$sign();
}
