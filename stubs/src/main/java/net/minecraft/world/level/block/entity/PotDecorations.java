// Stand-in for Minecraft's PotDecorations (net.minecraft.world.level.block.entity): the four sherds (or bricks) of a decorated pot.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public record PotDecorations(Item back, Item left, Item right, Item front) {
    public static final PotDecorations EMPTY = new PotDecorations(brick(), brick(), brick(), brick());

    private static Item brick() {
        return Items.byId(Identifier.withDefaultNamespace("brick"));
    }

    /** Reads the sherds list in the order back, left, right, front. */
    static PotDecorations fromList(List<?> sherds) {
        Item[] items = {brick(), brick(), brick(), brick()};
        for (int i = 0; i < Math.min(4, sherds.size()); i++) items[i] = Items.byId(Identifier.parse(String.valueOf(sherds.get(i))));
        return new PotDecorations(items[0], items[1], items[2], items[3]);
    }
}
