// Stand-in for Minecraft's in-game HUD (net.minecraft.client.gui): only what Mobium calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

/** The HUD: chat and the overlay message (each printed as one console line); F1 hides it. */
public class Hud {
    public final ChatComponent chat = new ChatComponent();
    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    /** F1: hides or shows the HUD. */
    public void toggle() {
        hidden = !hidden;
    }

    /** The message above the hotbar. */
    public void setOverlayMessage(Component message, boolean animateColor) {
        Minecraft.print("[overlay] " + message.getString());
    }
}
