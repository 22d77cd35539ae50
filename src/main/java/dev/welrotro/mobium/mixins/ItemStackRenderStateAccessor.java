/*
 * Exposes private fields of an item stack render state, so other code can read the display context
 * the item is shown in and walk its layers.
 */
package dev.welrotro.mobium.mixins;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.item.ItemDisplayContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes an item render state's display context and layers.
 */
@Mixin(ItemStackRenderState.class)
public interface ItemStackRenderStateAccessor {
    @Accessor("displayContext")
    ItemDisplayContext mobium$displayContext();

    /**
     * Read this together with mobium$layers: it gives the number of active layers, which serves as
     * the loop bound over that array.
     */
    @Accessor("activeLayerCount")
    int mobium$activeLayerCount();

    @Accessor("layers")
    ItemStackRenderState.LayerRenderState[] mobium$layers();
}
