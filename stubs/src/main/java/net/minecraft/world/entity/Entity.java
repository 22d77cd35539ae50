// Stand-in for Minecraft's Entity (net.minecraft.world.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/**
 * A thing in the level with a position and rotation. Its id is given when it joins a level: each
 * world counts from 0 in joining order, so the player, who joins first, is 0.
 */
public abstract class Entity {
    private final EntityType<?> type;
    private int id = -1;
    private UUID uuid = UUID.randomUUID();
    protected Level level;
    private double x, y, z;
    /** Position and rotation at the start of the current tick, for drawing between ticks. */
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public int tickCount;
    private boolean removed;
    private boolean invisible;
    private boolean noGravity;
    private boolean glowing;
    private @Nullable Component customName;
    private boolean customNameVisible;
    private final Set<String> tags = new LinkedHashSet<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public EntityType<?> getType() { return type; }
    public UUID getUUID() { return uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves straight to a place and rotation, with no movement in between to draw. */
    public void snapTo(Vec3 pos, float yRot, float xRot) {
        snapTo(pos.x, pos.y, pos.z, yRot, xRot);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.yRotO = yRot;
        this.xRotO = xRot;
    }

    public double getX(float partialTicks) { return xo + (x - xo) * partialTicks; }
    public double getY(float partialTicks) { return yo + (y - yo) * partialTicks; }
    public double getZ(float partialTicks) { return zo + (z - zo) * partialTicks; }

    public boolean isRemoved() { return removed; }

    /** Takes the entity out of its level. */
    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isNoGravity() { return noGravity; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public @Nullable Component getCustomName() { return customName; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public Set<String> getTags() { return tags; }

    /** Remembers where the tick starts, then runs this entity's own tick. */
    public void baseTick() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        tick();
    }

    /** One game tick of the entity's own behaviour; most stand-in entities keep still. */
    public void tick() {
    }

    /** Reads the data a summon command gave (an SNBT compound read by TagParser). */
    public void load(Map<String, Object> tag) {
        Object rotation = tag.get("Rotation");
        if (rotation instanceof List && ((List<?>) rotation).size() == 2) {
            setYRot(((Number) ((List<?>) rotation).get(0)).floatValue());
            setXRot(((Number) ((List<?>) rotation).get(1)).floatValue());
            yRotO = getYRot();
            xRotO = getXRot();
        }
        Object tagList = tag.get("Tags");
        if (tagList instanceof List) for (Object t : (List<?>) tagList) tags.add(String.valueOf(t));
        if (tag.containsKey("Invisible")) invisible = flag(tag.get("Invisible"));
        if (tag.containsKey("NoGravity")) noGravity = flag(tag.get("NoGravity"));
        if (tag.containsKey("Glowing")) glowing = flag(tag.get("Glowing"));
        if (tag.containsKey("CustomName")) customName = ComponentSerialization.fromTag(tag.get("CustomName"));
        if (tag.containsKey("CustomNameVisible")) customNameVisible = flag(tag.get("CustomNameVisible"));
        readAdditionalSaveData(tag);
    }

    protected void readAdditionalSaveData(Map<String, Object> tag) {
    }

    protected static boolean flag(@Nullable Object value) {
        return Boolean.TRUE.equals(value) || value instanceof Number && ((Number) value).intValue() != 0;
    }

    protected static float number(@Nullable Object value, float fallback) {
        return value instanceof Number ? ((Number) value).floatValue() : fallback;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type.toShortString() + " #" + id + " " + x + ", " + y + ", " + z + "]";
    }
}
