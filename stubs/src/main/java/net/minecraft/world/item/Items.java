// Stand-in for Minecraft's Items (net.minecraft.world.item): only what Mobium uses, plus lookup by id for commands.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

/** Any id names an item; the ones Mobium uses by name are fields. */
public final class Items {
    private static final Map<Identifier, Item> REGISTRY = new ConcurrentHashMap<>();

    public static final Item AIR = byId(Identifier.withDefaultNamespace("air"));
    public static final Item DIAMOND_CHESTPLATE = byId(Identifier.withDefaultNamespace("diamond_chestplate"));

    private Items() {
    }

    public static Item byId(Identifier id) {
        return REGISTRY.computeIfAbsent(id, Item::new);
    }
}
