// Stand-in for Minecraft's Component (net.minecraft.network.chat): only what Mobium and the world stand-in use.
package net.minecraft.network.chat;

/** Chat text: a literal or a translation, with a style and appended siblings. */
public interface Component extends FormattedText {
    MutableComponent copy();

    static MutableComponent literal(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent empty() {
        return MutableComponent.literal("");
    }

    /** A translated text; the key resolves through the selected language, an unknown key shows as itself. */
    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }
}
