// Stand-in for Minecraft's ChatFormatting (net.minecraft): only what Mobium and the world stand-in use.
package net.minecraft;

import java.util.Locale;

import org.jspecify.annotations.Nullable;

/** Colours and text formats; colours carry their RGB value. */
public enum ChatFormatting {
    GRAY(0xAAAAAA), GREEN(0x55FF55), RED(0xFF5555), WHITE(0xFFFFFF),
    OBFUSCATED(null), BOLD(null), STRIKETHROUGH(null), UNDERLINE(null), ITALIC(null), RESET(null);

    private final @Nullable Integer color;

    ChatFormatting(@Nullable Integer color) {
        this.color = color;
    }

    public boolean isColor() {
        return color != null;
    }

    public @Nullable Integer getColor() {
        return color;
    }

    public static @Nullable ChatFormatting getByName(String name) {
        for (ChatFormatting f : values()) if (f.name().equalsIgnoreCase(name)) return f;
        return null;
    }
}
