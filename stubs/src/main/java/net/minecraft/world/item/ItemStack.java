// Stand-in for Minecraft's ItemStack (net.minecraft.world.item): only what Mobium and the world stand-in use.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

/** A count of one item, with the map id for filled maps. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private @Nullable Integer mapId;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return item == other;
    }

    /** The map shown by a filled map, or null. */
    public @Nullable Integer getMapId() {
        return mapId;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.mapId = mapId;
        return copy;
    }

    /** Reads {id:"minecraft:diamond", count:1, components:{"minecraft:map_id":3}} (Count also accepted). */
    public static ItemStack fromTag(@Nullable Object tag) {
        if (tag instanceof String) return new ItemStack(Items.byId(Identifier.parse((String) tag)));
        if (!(tag instanceof Map)) return EMPTY;
        Map<?, ?> map = (Map<?, ?>) tag;
        Object id = map.get("id");
        if (id == null) return EMPTY;
        Object count = map.containsKey("count") ? map.get("count") : map.get("Count");
        ItemStack stack = new ItemStack(Items.byId(Identifier.parse(String.valueOf(id))), count instanceof Number ? ((Number) count).intValue() : 1);
        Object components = map.get("components");
        if (components instanceof Map) {
            Object mapId = ((Map<?, ?>) components).get("minecraft:map_id");
            if (mapId == null) mapId = ((Map<?, ?>) components).get("map_id");
            if (mapId instanceof Number) stack.mapId = ((Number) mapId).intValue();
        }
        return stack.isEmpty() ? EMPTY : stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + item;
    }
}
