// Stand-in for Minecraft's TagParser (net.minecraft.nbt): reads SNBT (and so JSON) into plain Java values for the stand-in world.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Compounds become LinkedHashMap<String, Object>, lists and typed arrays become List<Object>,
 * numbers become Integer/Long/Float/Double/Byte/Short by their suffix, true/false become Boolean,
 * everything else a String.
 */
public final class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    /** Parses one value that must span the whole text. */
    public static Object parse(String text) {
        TagParser parser = new TagParser(text);
        Object value = parser.readValue();
        parser.skipWhitespace();
        if (parser.pos != text.length()) throw parser.error("Trailing data");
        return value;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at position " + pos + ": " + text);
    }

    private void skipWhitespace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private char peek() {
        skipWhitespace();
        if (pos >= text.length()) throw error("Unexpected end");
        return text.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private Object readValue() {
        char c = peek();
        if (c == '{') return readCompound();
        if (c == '[') return readList();
        if (c == '"' || c == '\'') return readQuoted();
        return readUnquotedValue();
    }

    private Map<String, Object> readCompound() {
        expect('{');
        Map<String, Object> map = new LinkedHashMap<>();
        if (peek() == '}') {
            pos++;
            return map;
        }
        while (true) {
            String key = peek() == '"' || peek() == '\'' ? readQuoted() : readUnquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            map.put(key, readValue());
            char c = peek();
            pos++;
            if (c == '}') return map;
            if (c != ',') throw error("Expected ',' or '}'");
        }
    }

    private List<Object> readList() {
        expect('[');
        List<Object> list = new ArrayList<>();
        // Typed arrays: [I; 1, 2], [B; ...], [L; ...]
        skipWhitespace();
        if (pos + 1 < text.length() && "BIL".indexOf(text.charAt(pos)) >= 0 && text.charAt(pos + 1) == ';') pos += 2;
        if (peek() == ']') {
            pos++;
            return list;
        }
        while (true) {
            list.add(readValue());
            char c = peek();
            pos++;
            if (c == ']') return list;
            if (c != ',') throw error("Expected ',' or ']'");
        }
    }

    private String readQuoted() {
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '\\' && pos < text.length()) {
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: sb.append(e);
                }
            } else if (c == quote) {
                return sb.toString();
            } else {
                sb.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private static boolean isUnquotedChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readUnquoted() {
        skipWhitespace();
        int start = pos;
        while (pos < text.length() && isUnquotedChar(text.charAt(pos))) pos++;
        return text.substring(start, pos);
    }

    private Object readUnquotedValue() {
        String s = readUnquoted();
        if (s.isEmpty()) throw error("Expected value");
        if (s.equals("true")) return Boolean.TRUE;
        if (s.equals("false")) return Boolean.FALSE;
        try {
            char last = Character.toLowerCase(s.charAt(s.length() - 1));
            String body = s.substring(0, s.length() - 1);
            switch (last) {
                case 'b': return Byte.parseByte(body);
                case 's': return Short.parseShort(body);
                case 'l': return Long.parseLong(body);
                case 'f': return Float.parseFloat(body);
                case 'd': return Double.parseDouble(body);
                default:
                    if (s.matches("[-+]?\\d+")) return Integer.parseInt(s);
                    if (s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) return Double.parseDouble(s);
            }
        } catch (NumberFormatException ignored) {
            // Falls through to a plain string.
        }
        return s;
    }
}
