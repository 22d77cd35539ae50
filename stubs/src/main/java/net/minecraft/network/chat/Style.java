// Stand-in for Minecraft's Style (net.minecraft.network.chat): only what Mobium and the world stand-in use.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import org.jspecify.annotations.Nullable;

/** Immutable text style; null fields are unset and inherit from the parent style. */
public final class Style {
    public static final Style EMPTY = new Style(null, null);

    private final @Nullable Integer color;
    private final @Nullable Boolean obfuscated;

    private Style(@Nullable Integer color, @Nullable Boolean obfuscated) {
        this.color = color;
        this.obfuscated = obfuscated;
    }

    public boolean isObfuscated() { return Boolean.TRUE.equals(obfuscated); }

    public FontDescription getFont() {
        return FontDescription.DEFAULT;
    }

    /** Applies a colour or obfuscation; RESET gives the empty style. */
    public Style applyFormat(ChatFormatting formatting) {
        switch (formatting) {
            case OBFUSCATED: return new Style(color, true);
            case RESET: return EMPTY;
            default: return formatting.isColor() ? new Style(formatting.getColor(), obfuscated) : this;
        }
    }

    /** This style with every unset field taken from parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        return new Style(color != null ? color : parent.color, obfuscated != null ? obfuscated : parent.obfuscated);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style && Objects.equals(color, ((Style) o).color) && Objects.equals(obfuscated, ((Style) o).obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, obfuscated);
    }
}
