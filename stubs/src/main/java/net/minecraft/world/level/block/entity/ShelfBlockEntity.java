// Stand-in for Minecraft's ShelfBlockEntity (net.minecraft.world.level.block.entity): a shelf holding three items.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ShelfBlockEntity extends BlockEntity {
    private final ItemStack[] items = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};

    public ShelfBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.SHELF, pos, state);
    }

    public List<ItemStack> getItems() {
        return Arrays.asList(items);
    }

    public boolean getAlignItemsToBottom() {
        return false;
    }

    /** Reads Items:[{Slot:0b,id:"...",count:1}]. */
    @Override
    public void loadWithComponents(Map<String, Object> tag) {
        Object list = tag.get("Items");
        if (list instanceof List) {
            // Minecraft's container loading skips an out-of-range slot, but here a Slot outside
            // 0..2 throws.
            for (Object entry : (List<?>) list) items[((Number) ((Map<?, ?>) entry).get("Slot")).intValue()] = ItemStack.fromTag(entry);
        }
    }
}
