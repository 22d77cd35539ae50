// Stand-in for Minecraft's OptionInstance (net.minecraft.client): only what Mobium calls.
package net.minecraft.client;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

/** One option: a caption, a set of values, the current value, a tooltip and a change listener. */
public final class OptionInstance<T> {
    private static final ValueSet<Boolean> BOOLEAN_VALUES = new ValueSet<>() {
        @Override
        public Optional<Boolean> validate(Boolean value) {
            return Optional.ofNullable(value);
        }

        @Override
        public Boolean next(Boolean current) {
            return !current;
        }

        @Override
        public Optional<Boolean> parse(String text) {
            return text.equals("true") || text.equals("false") ? Optional.of(Boolean.parseBoolean(text)) : Optional.empty();
        }
    };

    private final Component caption;
    private final TooltipSupplier<T> tooltip;
    private final CaptionBasedToString<T> toString;
    private final ValueSet<T> values;
    private final ValueUpdateListener<T> onValueUpdate;
    private T value;

    public OptionInstance(String captionKey, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString,
                          ValueSet<T> values, T initialValue, ValueUpdateListener<T> onValueUpdate) {
        this.caption = Component.translatable(captionKey);
        this.tooltip = tooltip;
        this.toString = toString;
        this.values = values;
        this.onValueUpdate = onValueUpdate;
        this.value = values.validate(initialValue).orElse(initialValue);
    }

    public static OptionInstance<Boolean> createBoolean(String captionKey, TooltipSupplier<Boolean> tooltip,
                                                        boolean initialValue, ValueUpdateListener<Boolean> onValueUpdate) {
        return new OptionInstance<>(captionKey, tooltip,
            (caption, on) -> Options.genericValueLabel(caption, Component.translatable(on ? "options.on" : "options.off")),
            BOOLEAN_VALUES, initialValue, onValueUpdate);
    }

    /** The same tooltip for every value. */
    public static <T> TooltipSupplier<T> cachedConstantTooltip(Component message) {
        Tooltip tooltip = Tooltip.create(message);
        return value -> tooltip;
    }

    public static <T> TooltipSupplier<T> noTooltip() {
        return value -> null;
    }

    public T get() {
        return value;
    }

    /** Sets the value; an invalid one is ignored, and the listener hears only a real change. */
    public void set(T newValue) {
        T v = values.validate(newValue).orElse(value);
        if (Objects.equals(v, value)) return;
        value = v;
        onValueUpdate.onValueUpdate(v);
    }

    public Component caption() {
        return caption;
    }

    /** The widget's text: caption and value. */
    public Component message() {
        return toString.toString(caption, value);
    }

    public @Nullable Tooltip tooltip() {
        return tooltip.apply(value);
    }

    /** Sets the value a text names: true/false, a number, or an enum value's name. */
    public boolean setFromText(String text) {
        Optional<T> parsed = values.parse(text);
        parsed.ifPresent(this::set);
        return parsed.isPresent();
    }

    /** A widget showing this option; a click moves a cycling option to its next value. */
    public AbstractWidget createButton(Options options) {
        return new OptionWidget<>(this);
    }

    public interface TooltipSupplier<T> {
        @Nullable Tooltip apply(T value);
    }

    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    public interface ValueUpdateListener<T> {
        void onValueUpdate(T value);
    }

    /** The values an option can take. */
    public interface ValueSet<T> {
        /** The value itself (or clamped) when it belongs to the set, else empty. */
        Optional<T> validate(T value);

        /** The value a click moves to; a slider stays. */
        T next(T current);

        /** The value a console text names. */
        Optional<T> parse(String text);
    }

    /** Whole numbers from min to max, shown as a slider. */
    public record IntRange(int minInclusive, int maxInclusive) implements ValueSet<Integer> {
        @Override
        public Optional<Integer> validate(Integer value) {
            return Optional.of(Math.max(minInclusive, Math.min(maxInclusive, value)));
        }

        @Override
        public Integer next(Integer current) {
            return current;
        }

        @Override
        public Optional<Integer> parse(String text) {
            try {
                return Optional.of(Integer.parseInt(text));
            } catch (NumberFormatException e) {
                return Optional.empty();
            }
        }
    }

    /** A fixed list of values, cycled by clicks. */
    public record Enum<T>(List<T> values, @Nullable Codec<T> codec) implements ValueSet<T> {
        @Override
        public Optional<T> validate(T value) {
            return values.contains(value) ? Optional.of(value) : Optional.empty();
        }

        @Override
        public T next(T current) {
            int index = values.indexOf(current);
            return values.get((index + 1) % values.size());
        }

        @Override
        public Optional<T> parse(String text) {
            return values.stream().filter(value -> String.valueOf(value).equals(text)).findFirst();
        }
    }

    /** The widget of an option: its text and tooltip follow the current value. */
    public static final class OptionWidget<T> extends AbstractWidget {
        private final OptionInstance<T> option;

        private OptionWidget(OptionInstance<T> option) {
            super(option.message());
            this.option = option;
        }

        public OptionInstance<T> option() {
            return option;
        }

        @Override
        public Component getMessage() {
            return option.message();
        }

        @Override
        public @Nullable Tooltip getTooltip() {
            return option.tooltip();
        }

        @Override
        public void onPress() {
            if (active) option.set(option.values.next(option.get()));
        }
    }
}
