// Stand-in for Minecraft's MutableComponent (net.minecraft.network.chat): only what Mobium and the world stand-in use.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import org.jspecify.annotations.Nullable;

public class MutableComponent implements Component {
    private final @Nullable String text;
    private final @Nullable String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args == null ? new Object[0] : args);
    }

    /** The translation key, or null for a literal. */
    public @Nullable String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(Style style) {
        this.style = style.applyTo(this.style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        Style s = style;
        for (ChatFormatting f : formats) s = s.applyFormat(f);
        style = s;
        return this;
    }

    public MutableComponent withColor(int rgb) {
        style = style.withColor(rgb);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args.clone());
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style merged = style.applyTo(parent);
        Optional<T> result = key == null ? visitText(consumer, merged, text) : visitTranslation(consumer, merged);
        if (result.isPresent()) return result;
        for (Component sibling : siblings) {
            result = sibling.visit(consumer, merged);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    private static <T> Optional<T> visitText(StyledContentConsumer<T> consumer, Style style, @Nullable String text) {
        return text == null || text.isEmpty() ? Optional.empty() : consumer.accept(style, text);
    }

    /** Splits the translated pattern at %s, %n$s and %% and visits the pieces and arguments in order. */
    private <T> Optional<T> visitTranslation(StyledContentConsumer<T> consumer, Style style) {
        String pattern = Language.getInstance().getOrDefault(key);
        StringBuilder literal = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                literal.append(c);
                i++;
                continue;
            }
            char d = pattern.charAt(i + 1);
            int index = -1;
            int end = -1;
            if (d == '%') {
                literal.append('%');
                i += 2;
                continue;
            } else if (d == 's') {
                index = next++;
                end = i + 2;
            } else {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j > i + 1 && j + 2 < pattern.length() + 1 && pattern.startsWith("$s", j)) {
                    index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                    end = j + 2;
                }
            }
            if (index < 0) {
                literal.append(c);
                i++;
                continue;
            }
            Optional<T> result = visitText(consumer, style, literal.toString());
            if (result.isPresent()) return result;
            literal.setLength(0);
            if (index < args.length) {
                Object arg = args[index];
                result = arg instanceof Component
                    ? ((Component) arg).visit(consumer, style)
                    : visitText(consumer, style, String.valueOf(arg));
                if (result.isPresent()) return result;
            }
            i = end;
        }
        return visitText(consumer, style, literal.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MutableComponent)) return false;
        MutableComponent c = (MutableComponent) o;
        return java.util.Objects.equals(text, c.text) && java.util.Objects.equals(key, c.key)
            && java.util.Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(text, key, java.util.Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return key == null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + java.util.Arrays.toString(args) + "}";
    }
}
