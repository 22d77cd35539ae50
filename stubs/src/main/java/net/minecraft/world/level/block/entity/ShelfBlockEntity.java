// Stand-in for Minecraft's ShelfBlockEntity (net.minecraft.world.level.block.entity): a shelf holding three items.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ShelfBlockEntity extends BlockEntity {
    public static final int SLOTS = 3;

    private final ItemStack[] items = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};
    private boolean alignItemsToBottom;

    public ShelfBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.SHELF, pos, state);
    }

    public List<ItemStack> getItems() {
        return Arrays.asList(items);
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        setChanged();
    }

    public boolean getAlignItemsToBottom() {
        return alignItemsToBottom;
    }

    /** Reads Items:[{Slot:0b,id:"...",count:1}], align_items_to_bottom:1b. */
    @Override
    public void loadWithComponents(Map<String, Object> tag) {
        Object list = tag.get("Items");
        if (list instanceof List) {
            int next = 0;
            for (Object entry : (List<?>) list) {
                Object slot = entry instanceof Map ? ((Map<?, ?>) entry).get("Slot") : null;
                int index = slot instanceof Number ? ((Number) slot).intValue() : next;
                next = index + 1;
                if (index >= 0 && index < SLOTS) items[index] = ItemStack.fromTag(entry);
            }
        }
        Object align = tag.get("align_items_to_bottom");
        alignItemsToBottom = Boolean.TRUE.equals(align) || align instanceof Number && ((Number) align).intValue() != 0;
    }
}
