// Stand-in for Minecraft's SignText (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.item.DyeColor;

/** The four lines of one sign side, with colour and glow. Immutable: every change gives a new object. */
public final class SignText {
    private final Component[] messages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText() {
        this(new Component[]{Component.empty(), Component.empty(), Component.empty(), Component.empty()}, DyeColor.BLACK, false);
    }

    private SignText(Component[] messages, DyeColor color, boolean hasGlowingText) {
        this.messages = messages;
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    public SignText setMessage(int line, Component message) {
        Component[] m = messages.clone();
        m[line] = message;
        return new SignText(m, color, hasGlowingText);
    }

    /** No text is filtered here: both views are the same. */
    public Component[] getMessages(boolean filtered) {
        return messages;
    }

    public DyeColor getColor() {
        return color;
    }

    public boolean hasGlowingText() {
        return hasGlowingText;
    }

    /** Reads {messages:[...], color:"red", has_glowing_text:1b}. */
    static SignText fromTag(Object tag) {
        Map<?, ?> map = (Map<?, ?>) tag;
        Component[] m = new SignText().messages;
        List<?> lines = (List<?>) map.get("messages");
        for (int i = 0; i < lines.size(); i++) m[i] = ComponentSerialization.fromTag(lines.get(i));
        DyeColor color = map.get("color") instanceof String ? DyeColor.byName((String) map.get("color")) : DyeColor.BLACK;
        return new SignText(m, color, map.containsKey("has_glowing_text"));
    }
}
