// Stand-in for Minecraft's StringWidget (net.minecraft.client.gui.components): only what Mobium calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A line of text. */
public class StringWidget extends AbstractWidget {
    public StringWidget(int width, int height, Component message, Font font) {
        super(message);
        this.active = false;
    }
}
