// Stand-in for Minecraft's DyeColor (net.minecraft.world.item): only what Mobium and the world stand-in use.
package net.minecraft.world.item;

import java.util.Locale;

/** The dye colours signs use here, with the RGB they give sign text. */
public enum DyeColor {
    YELLOW(0xFFFF00), BLACK(0x000000);

    private final int textColor;

    DyeColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public static DyeColor byName(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
