// Stand-in for Minecraft's SignText (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.item.DyeColor;

/** The four lines of one sign side, with colour and glow. Immutable: every change gives a new object. */
public final class SignText {
    public static final int LINES = 4;

    private final Component[] messages;
    private final Component[] filteredMessages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText() {
        this(emptyLines(), emptyLines(), DyeColor.BLACK, false);
    }

    private SignText(Component[] messages, Component[] filteredMessages, DyeColor color, boolean hasGlowingText) {
        this.messages = messages;
        this.filteredMessages = filteredMessages;
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    private static Component[] emptyLines() {
        return new Component[]{Component.empty(), Component.empty(), Component.empty(), Component.empty()};
    }

    public SignText setMessage(int line, Component message) {
        return setMessage(line, message, message);
    }

    public SignText setMessage(int line, Component message, Component filtered) {
        Component[] m = messages.clone();
        Component[] f = filteredMessages.clone();
        m[line] = message;
        f[line] = filtered;
        return new SignText(m, f, color, hasGlowingText);
    }

    public Component getMessage(int line, boolean filtered) {
        return getMessages(filtered)[line];
    }

    public Component[] getMessages(boolean filtered) {
        return filtered ? filteredMessages : messages;
    }

    public DyeColor getColor() {
        return color;
    }

    public SignText setColor(DyeColor color) {
        return color == this.color ? this : new SignText(messages, filteredMessages, color, hasGlowingText);
    }

    public boolean hasGlowingText() {
        return hasGlowingText;
    }

    public SignText setHasGlowingText(boolean glowing) {
        return glowing == hasGlowingText ? this : new SignText(messages, filteredMessages, color, glowing);
    }

    /** Reads {messages:[...], filtered_messages:[...], color:"red", has_glowing_text:1b}. */
    static SignText fromTag(Object tag) {
        SignText text = new SignText();
        if (!(tag instanceof Map)) return text;
        Map<?, ?> map = (Map<?, ?>) tag;
        Object messages = map.get("messages");
        Object filtered = map.get("filtered_messages");
        if (messages instanceof List) {
            List<?> lines = (List<?>) messages;
            for (int i = 0; i < Math.min(LINES, lines.size()); i++) {
                Component line = ComponentSerialization.fromTag(lines.get(i));
                Component filteredLine = filtered instanceof List && i < ((List<?>) filtered).size()
                    ? ComponentSerialization.fromTag(((List<?>) filtered).get(i)) : line;
                text = text.setMessage(i, line, filteredLine);
            }
        }
        Object color = map.get("color");
        if (color instanceof String && DyeColor.byName((String) color) != null) text = text.setColor(DyeColor.byName((String) color));
        Object glowing = map.get("has_glowing_text");
        if (Boolean.TRUE.equals(glowing) || glowing instanceof Number && ((Number) glowing).intValue() != 0) text = text.setHasGlowingText(true);
        return text;
    }
}
