// Stand-in for Minecraft's AbstractSignEditScreen (net.minecraft.client.gui.screens.inventory): only what Mobium calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.SignBlockEntity;

/** The screen editing a sign's text. */
public abstract class AbstractSignEditScreen extends Screen {
    /** Read by Mobium through an accessor mixin, so the name stays. */
    private final SignBlockEntity sign;

    protected AbstractSignEditScreen(SignBlockEntity sign, Component title) {
        super(title);
        this.sign = sign;
    }
}
