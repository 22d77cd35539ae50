// Stand-in for Minecraft's BlockState (net.minecraft.world.level.block.state): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** Each combination of a block's property values exists once, so states compare by identity. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block.isAir();
    }

    public int getLightEmission() {
        return block.getLightEmission();
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        return property.getValueClass().cast(values.get(property));
    }

    /** The state of the same block with property set to value. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        return block.stateWith(this, property, value);
    }

    /** The raw values, in the block's property order. */
    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }
}
