// Stand-in for Minecraft's Block (net.minecraft.world.level.block): a block kind, its states, its block entity type and light.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import org.jspecify.annotations.Nullable;

/**
 * Minecraft takes a block's id from its registry, builds states through a StateDefinition and
 * gives light per state. This stub instead keeps its own id, its own block entity type and one
 * light level for every state, and builds every combination of property values up front.
 */
public class Block {
    private final Identifier id;
    private final List<Property<?>> properties;
    private final @Nullable BlockEntityType<?> blockEntityType;
    private final int lightEmission;
    private final boolean air;
    private final Map<List<Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block(Identifier id, @Nullable BlockEntityType<?> blockEntityType, int lightEmission, boolean air, List<Property<?>> properties) {
        this.id = id;
        this.properties = List.copyOf(properties);
        this.blockEntityType = blockEntityType;
        this.lightEmission = lightEmission;
        this.air = air;
        buildStates(0, new ArrayList<>());
        List<Comparable<?>> defaults = new ArrayList<>();
        for (Property<?> property : this.properties) defaults.add(property.getPossibleValues().get(0));
        this.defaultState = states.get(defaults);
    }

    private void buildStates(int index, List<Comparable<?>> prefix) {
        if (index == properties.size()) {
            List<Comparable<?>> key = List.copyOf(prefix);
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (int i = 0; i < properties.size(); i++) values.put(properties.get(i), key.get(i));
            states.put(key, new BlockState(this, values));
            return;
        }
        for (Comparable<?> value : properties.get(index).getPossibleValues()) {
            prefix.add(value);
            buildStates(index + 1, prefix);
            prefix.remove(prefix.size() - 1);
        }
    }

    /** The shared state equal to base with property set to value. */
    public BlockState stateWith(BlockState base, Property<?> property, Comparable<?> value) {
        List<Comparable<?>> key = new ArrayList<>();
        for (Property<?> p : properties) key.add(p == property ? value : base.getValues().get(p));
        // Minecraft's setValue throws for a property the block lacks or a value the property does
        // not allow. Here the first case returns the base state and the second returns null.
        return states.get(key);
    }

    public Identifier getId() {
        return id;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    public @Nullable BlockEntityType<?> getBlockEntityType() {
        return blockEntityType;
    }

    public int getLightEmission() {
        return lightEmission;
    }

    public boolean isAir() {
        return air;
    }
}
