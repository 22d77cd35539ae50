// Stand-in for Minecraft's ItemStack (net.minecraft.world.item): only what Mobium and the world stand-in use.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.resources.Identifier;

/** One item; counts play no part here. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }

    /** Reads {id:"minecraft:diamond", count:1}. */
    public static ItemStack fromTag(Object tag) {
        return new ItemStack(Items.byId(Identifier.parse(String.valueOf(((Map<?, ?>) tag).get("id")))));
    }
}
