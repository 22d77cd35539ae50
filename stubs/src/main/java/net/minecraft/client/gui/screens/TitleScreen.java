// Stand-in for Minecraft's TitleScreen (net.minecraft.client.gui.screens): only what Mobium calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The title screen; worlds are opened from the console. */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title screen"));
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
