// Stand-in for Minecraft's TagParser (net.minecraft.nbt): reads SNBT (and so JSON) into plain Java values for the stand-in world.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Compounds become LinkedHashMap<String, Object>, lists List<Object>, whole numbers Integer (Byte
 * with a b suffix), everything else a String. Quoted strings take no escapes.
 */
public final class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    /** Parses one value that must span the whole text. */
    public static Object parse(String text) {
        TagParser parser = new TagParser(text.strip());
        Object value = parser.readValue();
        if (parser.pos != parser.text.length()) throw new IllegalArgumentException("Trailing data at position " + parser.pos + ": " + text);
        return value;
    }

    private char next() {
        while (Character.isWhitespace(text.charAt(pos))) pos++;
        return text.charAt(pos++);
    }

    private Object readValue() {
        char c = next();
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            while (c != '}') {
                String key = String.valueOf(readValue());
                if (key.isEmpty() && ++pos > 0) return map;
                next();
                map.put(key, readValue());
                c = next();
            }
            return map;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            while (c != ']') {
                if (text.charAt(pos) == ']') {
                    pos++;
                    return list;
                }
                list.add(readValue());
                c = next();
            }
            return list;
        }
        int start = pos - 1;
        if (c == '"') {
            pos = text.indexOf('"', pos) + 1;
            return text.substring(start + 1, pos - 1);
        }
        pos = start;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_-.+".indexOf(text.charAt(pos)) >= 0)) pos++;
        String s = text.substring(start, pos);
        if (s.matches("-?\\d+")) return Integer.parseInt(s);
        if (s.matches("-?\\d+b")) return Byte.parseByte(s.substring(0, s.length() - 1));
        return s;
    }
}
