// Stand-in for Sodium's IntegerOptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.IntFunction;
import net.caffeinemc.mods.sodium.client.config.structure.IntegerOption;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class IntegerOptionBuilder extends StatefulOptionBuilder<Integer, IntegerOptionBuilder> {
    private Integer min;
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
        if (max < min || step <= 0) throw new IllegalArgumentException("bad range for Sodium option " + id);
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
        require(min, "range");
        return new IntegerOption(id, require(name, "name"), tooltip, require(storage, "storage handler"),
            require(defaultValue, "default value"), require(save, "binding"), require(load, "binding"),
            min, max, step, require(formatter, "value formatter"));
    }
}
