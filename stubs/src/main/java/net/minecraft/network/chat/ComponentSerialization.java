// Stand-in for Minecraft's text component reading (net.minecraft.network.chat): turns command data (SNBT/JSON text) into Components.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.Identifier;

public final class ComponentSerialization {
    private ComponentSerialization() {
    }

    /**
     * A string is plain text, unless it looks like JSON text ("\"...\"", {...}, [...]), as older
     * data writes it; a compound has text or translate (+ with), style keys and extra; a list
     * appends the rest to the first.
     */
    public static Component fromTag(Object tag) {
        if (tag instanceof String) {
            String s = (String) tag;
            String trimmed = s.trim();
            if (!trimmed.isEmpty() && "{[\"".indexOf(trimmed.charAt(0)) >= 0) {
                try {
                    return fromTag(TagParser.parse(trimmed));
                } catch (IllegalArgumentException e) {
                    // Not JSON after all: plain text.
                }
            }
            return Component.literal(s);
        }
        if (tag instanceof List) {
            List<?> list = (List<?>) tag;
            if (list.isEmpty()) return Component.empty();
            MutableComponent first = fromTag(list.get(0)).copy();
            for (int i = 1; i < list.size(); i++) first.append(fromTag(list.get(i)));
            return first;
        }
        if (tag instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) tag;
            MutableComponent component;
            if (map.containsKey("translate")) {
                Object with = map.get("with");
                Object[] args = with instanceof List ? ((List<?>) with).stream().map(ComponentSerialization::fromTag).toArray() : new Object[0];
                component = Component.translatable(String.valueOf(map.get("translate")), args);
            } else {
                component = Component.literal(String.valueOf(map.containsKey("text") ? map.get("text") : ""));
            }
            Style style = Style.EMPTY;
            Object color = map.get("color");
            if (color instanceof String) {
                String c = (String) color;
                ChatFormatting named = ChatFormatting.getByName(c);
                if (named != null && named.isColor()) style = style.withColor(named);
                else if (c.startsWith("#")) style = style.withColor(Integer.parseInt(c.substring(1), 16));
            }
            style = style.withBold(flag(map.get("bold"))).withItalic(flag(map.get("italic")))
                .withUnderlined(flag(map.get("underlined"))).withStrikethrough(flag(map.get("strikethrough")))
                .withObfuscated(flag(map.get("obfuscated")));
            Object font = map.get("font");
            if (font instanceof String) style = style.withFont(new FontDescription.Resource(Identifier.parse((String) font)));
            component.setStyle(style);
            Object extra = map.get("extra");
            if (extra instanceof List) for (Object e : (List<?>) extra) component.append(fromTag(e));
            return component;
        }
        return Component.literal(String.valueOf(tag));
    }

    private static Boolean flag(Object value) {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        return null;
    }
}
