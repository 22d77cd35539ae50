// Stand-in for Sodium's IntegerOptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.IntFunction;
import net.caffeinemc.mods.sodium.client.config.structure.IntegerOption;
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

    @Override
    public IntegerOption build() {
        return new IntegerOption(id, name, tooltip, storage, save, load, min, max, step, formatter);
    }
}
