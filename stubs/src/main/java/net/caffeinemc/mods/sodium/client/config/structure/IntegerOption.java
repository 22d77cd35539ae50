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
                         Consumer<Integer> save, Supplier<Integer> load,
                         int min, int max, int step, IntFunction<Component> formatter) {
        super(id, name, tooltip, storage, save, load);
        this.min = min;
        this.max = max;
        this.step = step;
        this.formatter = formatter;
    }

    @Override
    public String format(Integer value) {
        return formatter.apply(value).getString();
    }

    /** A plain number on the range's steps. */
    @Override
    public Integer parse(String text) {
        try {
            int value = Integer.parseInt(text);
            if (value >= min && value <= max && (value - min) % step == 0) return value;
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        throw new IllegalArgumentException("expected " + min + " to " + max + " in steps of " + step + ", got " + text);
    }

    @Override
    public Integer next(Integer value) {
        return null;
    }
}
