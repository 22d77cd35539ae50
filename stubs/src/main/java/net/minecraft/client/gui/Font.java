// Stand-in for Minecraft's Font (net.minecraft.client.gui): only what Mobium and the renderer stand-in use.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

/** A fixed-width font: every character is 6 units wide and a line 9 units high. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }
}
