// Stand-in for Minecraft's ArmorStand (net.minecraft.world.entity.decoration): only what Mobium and the world stand-in use.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Rotations;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public static final Rotations DEFAULT_HEAD_POSE = new Rotations(0f, 0f, 0f);
    public static final Rotations DEFAULT_BODY_POSE = new Rotations(0f, 0f, 0f);
    public static final Rotations DEFAULT_LEFT_ARM_POSE = new Rotations(-10f, 0f, -10f);
    public static final Rotations DEFAULT_RIGHT_ARM_POSE = new Rotations(-15f, 0f, 10f);
    public static final Rotations DEFAULT_LEFT_LEG_POSE = new Rotations(-1f, 0f, -1f);
    public static final Rotations DEFAULT_RIGHT_LEG_POSE = new Rotations(1f, 0f, 1f);

    private Rotations headPose = DEFAULT_HEAD_POSE;
    /** Game time of the last hit, which starts the wiggle; far in the past for a stand never hit. */
    public long lastHit = Long.MIN_VALUE / 2;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    public Rotations getHeadPose() { return headPose; }
    /**
     * Body, arm and leg poses always return the defaults here, since nothing sets them, while
     * Minecraft's stand takes each pose from its data.
     */
    public Rotations getBodyPose() { return DEFAULT_BODY_POSE; }
    public Rotations getLeftArmPose() { return DEFAULT_LEFT_ARM_POSE; }
    public Rotations getRightArmPose() { return DEFAULT_RIGHT_ARM_POSE; }
    public Rotations getLeftLegPose() { return DEFAULT_LEFT_LEG_POSE; }
    public Rotations getRightLegPose() { return DEFAULT_RIGHT_LEG_POSE; }
    public void setHeadPose(Rotations pose) { headPose = pose; }
    /**
     * Small, arms, base plate and marker are fixed values in this stub; in Minecraft each comes
     * from the stand's data.
     */
    public boolean isSmall() { return false; }
    public boolean showArms() { return false; }
    public boolean showBasePlate() { return true; }
    public boolean isMarker() { return false; }
}
