// Stand-in for Minecraft's Entity (net.minecraft.world.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

// Ids count from 0 in joining order, so the player, who joins first, is 0.
public abstract class Entity {
    private final EntityType<?> type;
    private int id = -1;
    private final UUID uuid = UUID.randomUUID();
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public EntityType<?> getType() { return type; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    /** Moves straight to a place and rotation, with no movement in between to draw. */
    public void snapTo(Vec3 pos, float yRot, float xRot) {
        snapTo(pos.x, pos.y, pos.z, yRot, xRot);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Nothing moves between ticks here: the position at any partial tick is the position. */
    public double getX(float partialTicks) { return x; }
    public double getY(float partialTicks) { return y; }
    public double getZ(float partialTicks) { return z; }

    public boolean isRemoved() { return removed; }

    /** Takes the entity out of its level. */
    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isInvisible() { return false; }
    public boolean isCurrentlyGlowing() { return false; }
    public @Nullable Component getCustomName() { return null; }
    public boolean isCustomNameVisible() { return false; }

    /** Reads the data a summon command gave (an SNBT compound read by TagParser). */
    public void load(Map<String, Object> tag) {
    }
}
