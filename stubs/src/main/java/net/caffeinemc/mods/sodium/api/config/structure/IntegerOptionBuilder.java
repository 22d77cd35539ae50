// Stand-in for Sodium's IntegerOptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.IntFunction;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class IntegerOptionBuilder extends StatefulOptionBuilder<Integer, IntegerOptionBuilder> {
    private int min;
    private int max;
    private int step;
    private IntFunction<Component> formatter;

    IntegerOptionBuilder(Identifier id) {
        super(id);
    }

    @Override
    protected IntegerOptionBuilder getThis() {
        return this;
    }

    /** Values from min to max inclusive, in steps of step from min. */
    public IntegerOptionBuilder setRange(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
        return this;
    }

    public IntegerOptionBuilder setValueFormatter(IntFunction<Component> formatter) {
        this.formatter = formatter;
        return this;
    }

    /** A slider: set takes a plain number on the range's steps; a click changes nothing. */
    @Override
    Option build() {
        return build(value -> formatter.apply(value).getString(), this::parse, value -> null);
    }

    private Integer parse(String text) {
        try {
            int value = Integer.parseInt(text);
            if (value >= min && value <= max && (value - min) % step == 0) return value;
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        throw new IllegalArgumentException("expected " + min + " to " + max + " in steps of " + step + ", got " + text);
    }
}
