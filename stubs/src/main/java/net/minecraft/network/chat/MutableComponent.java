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
        return new MutableComponent(null, key, args);
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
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

    /** Splits the translated pattern at %s and %% and visits the pieces and arguments in order. */
    private <T> Optional<T> visitTranslation(StyledContentConsumer<T> consumer, Style style) {
        // Only %s and %% are split out below, so a positional argument such as %1$s, which
        // Minecraft's translations accept, is left in the text as written in this stub.
        String pattern = Language.getInstance().getOrDefault(key);
        StringBuilder literal = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            char d = i + 1 < pattern.length() ? pattern.charAt(i + 1) : 0;
            if (c != '%' || d != 's' && d != '%') {
                literal.append(c);
                continue;
            }
            i++;
            if (d == '%') {
                literal.append('%');
                continue;
            }
            Optional<T> result = visitText(consumer, style, literal.toString());
            if (result.isPresent()) return result;
            literal.setLength(0);
            if (next < args.length) {
                Object arg = args[next];
                result = arg instanceof Component
                    ? ((Component) arg).visit(consumer, style)
                    : visitText(consumer, style, String.valueOf(arg));
                if (result.isPresent()) return result;
            }
            next++;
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
}
