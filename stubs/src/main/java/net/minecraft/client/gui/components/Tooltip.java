// Stand-in for Minecraft's Tooltip (net.minecraft.client.gui.components): only what Mobium calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public final class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }

    /** The tooltip's text, for the console. */
    public Component message() {
        return message;
    }
}
