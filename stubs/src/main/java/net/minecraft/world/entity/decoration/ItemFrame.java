// Stand-in for Minecraft's ItemFrame (net.minecraft.world.entity.decoration): only what Mobium and the world stand-in use.
package net.minecraft.world.entity.decoration;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

/** A frame on a block face showing one item, turned in eighths. */
public class ItemFrame extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int rotation;
    private Direction direction = Direction.SOUTH;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public int getRotation() {
        return rotation;
    }

    public Direction getDirection() {
        return direction;
    }

    /** The map id when the frame shows a filled map; none does here. */
    public @Nullable Integer getFramedMapId() {
        return null;
    }

    /** Reads Item, ItemRotation and Facing (0 down, 1 up, 2 north, 3 south, 4 west, 5 east). */
    @Override
    public void load(Map<String, Object> tag) {
        if (tag.containsKey("Item")) item = ItemStack.fromTag(tag.get("Item"));
        if (tag.get("ItemRotation") instanceof Number) rotation = Math.floorMod(((Number) tag.get("ItemRotation")).intValue(), 8);
        if (tag.get("Facing") instanceof Number) direction = Direction.values()[((Number) tag.get("Facing")).intValue()];
    }
}
