// Stand-in for Minecraft's ArmorStandRenderState (net.minecraft.client.renderer.entity.state): the fields Mobium's armor stand rule compares.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;
import net.minecraft.core.Rotations;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ResolvableProfile;

import org.jspecify.annotations.Nullable;

public class ArmorStandRenderState extends ArmedEntityRenderState {
    public float yRot, bodyRot, xRot, scale = 1, ageScale = 1, walkAnimationPos, walkAnimationSpeed, wornHeadAnimationPos;
    public float swimAmount, speedValue = 1, elytraRotX, elytraRotY, elytraRotZ, ticksUsingItem, swingAnimation;
    public float ticksSinceKineticHitFeedback, deathTime;
    public float wiggle;
    public boolean hasRedOverlay;
    public boolean isMarker, isSmall, showArms, showBasePlate = true, isInvisibleToPlayer, isUpsideDown, isBaby, isFullyFrozen;
    public boolean isCrouching, isFallFlying, isVisuallySwimming, isPassenger, isUsingItem, isAutoSpinAttack, isInWater;
    public Pose pose = Pose.STANDING;
    public @Nullable Direction bedOrientation;
    public @Nullable ResolvableProfile wornHeadProfile;
    public @Nullable Object wornHeadType;
    public InteractionHand useItemHand = InteractionHand.MAIN_HAND;
    public Rotations headPose = ArmorStand.DEFAULT_HEAD_POSE;
    public Rotations bodyPose = ArmorStand.DEFAULT_BODY_POSE;
    public Rotations leftArmPose = ArmorStand.DEFAULT_LEFT_ARM_POSE;
    public Rotations rightArmPose = ArmorStand.DEFAULT_RIGHT_ARM_POSE;
    public Rotations leftLegPose = ArmorStand.DEFAULT_LEFT_LEG_POSE;
    public Rotations rightLegPose = ArmorStand.DEFAULT_RIGHT_LEG_POSE;
    public ItemStack headEquipment = ItemStack.EMPTY;
    public ItemStack chestEquipment = ItemStack.EMPTY;
    public ItemStack legsEquipment = ItemStack.EMPTY;
    public ItemStack feetEquipment = ItemStack.EMPTY;
    public final ItemStackRenderState headItem = new ItemStackRenderState();
}
