// Stand-in for Minecraft's Property (net.minecraft.world.level.block.state.properties): a named block state property with its values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    public abstract List<T> getPossibleValues();

    /** The value's name as written in a block state string. */
    public abstract String getName(T value);

    public Optional<T> getValue(String name) {
        for (T value : getPossibleValues()) if (getName(value).equals(name)) return Optional.of(value);
        return Optional.empty();
    }
}
