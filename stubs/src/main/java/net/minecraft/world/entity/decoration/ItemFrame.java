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
    private boolean fixed;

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

    public void setRotation(int rotation) {
        this.rotation = Math.floorMod(rotation, 8);
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public boolean isFixed() {
        return fixed;
    }

    /** The map id when the frame shows a filled map, else null. */
    public @Nullable Integer getFramedMapId() {
        return item.getMapId();
    }

    /** Reads Item, ItemRotation, Facing (0 down, 1 up, 2 north, 3 south, 4 west, 5 east) and Fixed. */
    @Override
    protected void readAdditionalSaveData(Map<String, Object> tag) {
        if (tag.containsKey("Item")) item = ItemStack.fromTag(tag.get("Item"));
        Object rot = tag.get("ItemRotation");
        if (rot instanceof Number) setRotation(((Number) rot).intValue());
        Object facing = tag.get("Facing");
        if (facing instanceof Number) {
            int f = ((Number) facing).intValue();
            if (f >= 0 && f < 6) direction = Direction.values()[f];
        } else if (facing instanceof String && Direction.byName((String) facing) != null) {
            direction = Direction.byName((String) facing);
        }
        if (tag.containsKey("Fixed")) fixed = flag(tag.get("Fixed"));
    }
}
