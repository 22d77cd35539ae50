// Stand-in for Sodium's IntegerOption (net.caffeinemc.mods.sodium.client.config.structure): a slider over a range.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class IntegerOption extends StatefulOption<Integer> {
    private final int min;
    private final int max;
    private final int step;
    private final IntFunction<Component> formatter;

    public IntegerOption(Identifier id, Component name, Component tooltip, StorageEventHandler storage,
                         Integer defaultValue, Consumer<Integer> save, Supplier<Integer> load,
                         int min, int max, int step, IntFunction<Component> formatter) {
        super(id, name, tooltip, storage, defaultValue, save, load);
        this.min = min;
        this.max = max;
        this.step = step;
        this.formatter = formatter;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getStep() {
        return step;
    }

    /** Only values on the slider's steps are valid. */
    @Override
    protected boolean isValid(Integer value) {
        return value != null && value >= min && value <= max && (value - min) % step == 0;
    }

    @Override
    public String format(Integer value) {
        return formatter.apply(value).getString();
    }

    /** A plain number; it must lie on the range's steps. */
    @Override
    public Integer parse(String text) {
        int value;
        try {
            value = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("expected a number, got " + text);
        }
        if (!isValid(value)) {
            throw new IllegalArgumentException("expected " + min + " to " + max + " in steps of " + step + ", got " + text);
        }
        return value;
    }

    @Override
    public Integer next(Integer value) {
        return null;
    }

    @Override
    public String describe() {
        return super.describe() + " [" + min + ".." + max + " step " + step + "]";
    }
}
