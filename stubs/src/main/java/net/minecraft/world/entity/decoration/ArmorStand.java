// Stand-in for Minecraft's ArmorStand (net.minecraft.world.entity.decoration): only what Mobium and the world stand-in use.
package net.minecraft.world.entity.decoration;

import java.util.List;
import java.util.Map;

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
    private Rotations bodyPose = DEFAULT_BODY_POSE;
    private Rotations leftArmPose = DEFAULT_LEFT_ARM_POSE;
    private Rotations rightArmPose = DEFAULT_RIGHT_ARM_POSE;
    private Rotations leftLegPose = DEFAULT_LEFT_LEG_POSE;
    private Rotations rightLegPose = DEFAULT_RIGHT_LEG_POSE;
    private boolean small;
    private boolean showArms;
    private boolean noBasePlate;
    private boolean marker;
    /** Game time of the last hit, which starts the wiggle; far in the past for a stand never hit. */
    public long lastHit = Long.MIN_VALUE / 2;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    public Rotations getHeadPose() { return headPose; }
    public Rotations getBodyPose() { return bodyPose; }
    public Rotations getLeftArmPose() { return leftArmPose; }
    public Rotations getRightArmPose() { return rightArmPose; }
    public Rotations getLeftLegPose() { return leftLegPose; }
    public Rotations getRightLegPose() { return rightLegPose; }
    public void setHeadPose(Rotations pose) { headPose = pose; }
    public void setBodyPose(Rotations pose) { bodyPose = pose; }
    public void setLeftArmPose(Rotations pose) { leftArmPose = pose; }
    public void setRightArmPose(Rotations pose) { rightArmPose = pose; }
    public void setLeftLegPose(Rotations pose) { leftLegPose = pose; }
    public void setRightLegPose(Rotations pose) { rightLegPose = pose; }
    public boolean isSmall() { return small; }
    public boolean showArms() { return showArms; }
    public boolean showBasePlate() { return !noBasePlate; }
    public boolean isMarker() { return marker; }

    /** Reads Small, ShowArms, NoBasePlate, Marker and Pose:{Head:[x,y,z],Body,LeftArm,RightArm,LeftLeg,RightLeg}. */
    @Override
    protected void readAdditionalSaveData(Map<String, Object> tag) {
        super.readAdditionalSaveData(tag);
        if (tag.containsKey("Small")) small = flag(tag.get("Small"));
        if (tag.containsKey("ShowArms")) showArms = flag(tag.get("ShowArms"));
        if (tag.containsKey("NoBasePlate")) noBasePlate = flag(tag.get("NoBasePlate"));
        if (tag.containsKey("Marker")) marker = flag(tag.get("Marker"));
        Object pose = tag.get("Pose");
        if (pose instanceof Map) {
            Map<?, ?> p = (Map<?, ?>) pose;
            headPose = rotations(p.get("Head"), headPose);
            bodyPose = rotations(p.get("Body"), bodyPose);
            leftArmPose = rotations(p.get("LeftArm"), leftArmPose);
            rightArmPose = rotations(p.get("RightArm"), rightArmPose);
            leftLegPose = rotations(p.get("LeftLeg"), leftLegPose);
            rightLegPose = rotations(p.get("RightLeg"), rightLegPose);
        }
    }

    private static Rotations rotations(Object value, Rotations fallback) {
        if (!(value instanceof List) || ((List<?>) value).size() != 3) return fallback;
        List<?> l = (List<?>) value;
        return new Rotations(number(l.get(0), 0f), number(l.get(1), 0f), number(l.get(2), 0f));
    }
}
