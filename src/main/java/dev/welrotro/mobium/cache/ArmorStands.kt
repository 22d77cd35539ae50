/*
 * Decides whether an armor stand's render state can reuse a cached result from an earlier frame.
 * isStatic rules out stands that are still animating, store snapshots the state into a StandInputs
 * attached to the entry, and same compares a later state against that snapshot. Floats compare
 * exactly, enums and rotations by equality, the swing and worn head type by reference, armor by
 * ItemStack identity read from the live entity, and held items through ItemFingerprint. same casts
 * entry.inputs to StandInputs, so store must have run on that entry first.
 */
package dev.welrotro.mobium.cache

import dev.welrotro.mobium.config.CacheTypes

import net.minecraft.client.model.HumanoidModel
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState
import net.minecraft.client.renderer.entity.state.ArmorStandRenderState
import net.minecraft.client.renderer.entity.state.EntityRenderState
import net.minecraft.core.Direction
import net.minecraft.core.Rotations
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.HumanoidArm
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Pose
import net.minecraft.world.item.ItemStack

/**
 * Cache rule for armor stands without worn equipment. Stores the render inputs of a stand and compares them
 * against later frames; stands that still wiggle, flash red, die or wear a player head are not static.
 */
internal object ArmorStands : EntityRule("armor_stands") {
    /**
     * Reads this rule's on/off switch from the armorStands field of the cache config.
     */
    override fun enabled(types: CacheTypes) = types.armorStands

    override fun isStatic(state: EntityRenderState): Boolean {
        // The cast throws ClassCastException if any other render state reaches this rule. A wiggle
        // value at or above WIGGLE_TICKS (5) counts as settled, so a stand at wiggle 3 is not
        // static.
        val stand = state as ArmorStandRenderState
        // A stand still wiggling from a hit, flashing red or dying animates while keeping the same inputs;
        // stands wearing a player head profile are skipped as well.
        return stand.wiggle >= WIGGLE_TICKS && !stand.hasRedOverlay && stand.deathTime == 0f &&
            stand.wornHeadProfile == null
    }

    override fun store(entry: EntityEntry, state: EntityRenderState): Boolean {
        val stand = state as ArmorStandRenderState
        // Stands wearing any equipment are left to the live renderer.
        if (!stand.headEquipment.isEmpty() || !stand.chestEquipment.isEmpty() ||
            !stand.legsEquipment.isEmpty() || !stand.feetEquipment.isEmpty()
        ) return false
        // The inputs are attached to the entry before the item fingerprints run, so the entry
        // keeps this object even when store returns false.
        val inputs = StandInputs()
        entry.inputs = inputs
        store(inputs, stand)
        val living = entry.entity as LivingEntity
        // Armor is read from the live entity's slots rather than from the render state, indexed by
        // ARMOR_SLOTS order.
        for (i in ARMOR_SLOTS.indices) inputs.armor[i] = living.getItemBySlot(ARMOR_SLOTS[i])
        // Returns false if any fingerprint refuses its item; && short-circuits, so once one hand
        // fails the remaining fingerprints are not stored.
        return inputs.head.store(stand.headItem) && inputs.rightHand.store(stand.rightHandItemState) &&
            inputs.leftHand.store(stand.leftHandItemState)
    }

    override fun same(entry: EntityEntry, state: EntityRenderState): Boolean {
        val stand = state as ArmorStandRenderState
        val armed = stand as ArmedEntityRenderState
        val inputs = entry.inputs as StandInputs
        // Scalar fields are checked before rotations and items; wornHeadType and swing use
        // reference inequality, while the rest use equals.
        if (!sameFloats(stand, inputs) || flags(stand) != inputs.flags || stand.pose != inputs.pose ||
            stand.bedOrientation != inputs.bedOrientation || stand.wornHeadType !== inputs.wornHeadType ||
            stand.useItemHand != inputs.useItemHand || armed.mainArm != inputs.mainArm ||
            armed.rightArmPose != inputs.rightArm || armed.leftArmPose != inputs.leftArm ||
            armed.currentSwing !== inputs.swing
        ) return false
        // Indices 0 to 5 must follow the order used when store fills rotations.
        if (stand.headPose != inputs.rotations[0] || stand.bodyPose != inputs.rotations[1] ||
            stand.leftArmPose != inputs.rotations[2] || stand.rightArmPose != inputs.rotations[3] ||
            stand.leftLegPose != inputs.rotations[4] || stand.rightLegPose != inputs.rotations[5]
        ) return false
        val living = entry.entity as LivingEntity
        // Compares by identity, so a new ItemStack instance with identical contents still counts
        // as a change.
        for (i in ARMOR_SLOTS.indices) if (living.getItemBySlot(ARMOR_SLOTS[i]) !== inputs.armor[i]) return false
        return inputs.head.matches(stand.headItem) && inputs.rightHand.matches(stand.rightHandItemState) &&
            inputs.leftHand.matches(stand.leftHandItemState)
    }

    /**
     * Exact float equality; a NaN field never equals itself and would always report a change,
     * while -0f and 0f compare equal.
     */
    private fun sameFloats(stand: ArmorStandRenderState, inputs: StandInputs): Boolean {
        val f = inputs.floats
        return stand.yRot == f[0] && stand.bodyRot == f[1] && stand.xRot == f[2] && stand.scale == f[3] &&
            stand.ageScale == f[4] && stand.walkAnimationPos == f[5] && stand.walkAnimationSpeed == f[6] &&
            stand.wornHeadAnimationPos == f[7] && stand.swimAmount == f[8] && stand.speedValue == f[9] &&
            stand.elytraRotX == f[10] && stand.elytraRotY == f[11] && stand.elytraRotZ == f[12] &&
            stand.ticksUsingItem == f[13] && stand.swingAnimation == f[14] &&
            stand.ticksSinceKineticHitFeedback == f[15]
    }

    /**
     * The index layout here must match sameFloats exactly; adding a field means growing the
     * FloatArray(16) in StandInputs and updating both methods.
     */
    private fun store(inputs: StandInputs, stand: ArmorStandRenderState) {
        val f = inputs.floats
        f[0] = stand.yRot; f[1] = stand.bodyRot; f[2] = stand.xRot; f[3] = stand.scale; f[4] = stand.ageScale
        f[5] = stand.walkAnimationPos; f[6] = stand.walkAnimationSpeed; f[7] = stand.wornHeadAnimationPos
        f[8] = stand.swimAmount; f[9] = stand.speedValue; f[10] = stand.elytraRotX; f[11] = stand.elytraRotY
        f[12] = stand.elytraRotZ; f[13] = stand.ticksUsingItem; f[14] = stand.swingAnimation
        f[15] = stand.ticksSinceKineticHitFeedback
        inputs.flags = flags(stand)
        inputs.pose = stand.pose
        inputs.bedOrientation = stand.bedOrientation
        inputs.wornHeadType = stand.wornHeadType
        inputs.useItemHand = stand.useItemHand
        val armed = stand as ArmedEntityRenderState
        inputs.mainArm = armed.mainArm
        inputs.rightArm = armed.rightArmPose
        inputs.leftArm = armed.leftArmPose
        inputs.swing = armed.currentSwing
        inputs.rotations[0] = stand.headPose
        inputs.rotations[1] = stand.bodyPose
        inputs.rotations[2] = stand.leftArmPose
        inputs.rotations[3] = stand.rightArmPose
        inputs.rotations[4] = stand.leftLegPose
        inputs.rotations[5] = stand.rightLegPose
    }

    // Packs the stand's boolean render fields into one bitmask.
    private fun flags(stand: ArmorStandRenderState): Int {
        // Each boolean owns one bit from 0x1 to 0x8000, so a small stand showing arms and a base
        // plate packs to 0x2 or 0x4 or 0x8 = 0xE.
        var flags = 0
        if (stand.isMarker) flags = flags or 0x1
        if (stand.isSmall) flags = flags or 0x2
        if (stand.showArms) flags = flags or 0x4
        if (stand.showBasePlate) flags = flags or 0x8
        if (stand.isInvisible) flags = flags or 0x10
        if (stand.isInvisibleToPlayer) flags = flags or 0x20
        if (stand.isUpsideDown) flags = flags or 0x40
        if (stand.isBaby) flags = flags or 0x80
        if (stand.isFullyFrozen) flags = flags or 0x100
        if (stand.isCrouching) flags = flags or 0x200
        if (stand.isFallFlying) flags = flags or 0x400
        if (stand.isVisuallySwimming) flags = flags or 0x800
        if (stand.isPassenger) flags = flags or 0x1000
        if (stand.isUsingItem) flags = flags or 0x2000
        if (stand.isAutoSpinAttack) flags = flags or 0x4000
        if (stand.isInWater) flags = flags or 0x8000
        return flags
    }

    /**
     * One snapshot per cached entry; the rotations size (6) matches the six pose indices and the
     * armor size (4) matches ARMOR_SLOTS.
     */
    private class StandInputs {
        val floats = FloatArray(16)
        var flags = 0
        var pose: Pose? = null
        var bedOrientation: Direction? = null
        var wornHeadType: Any? = null
        var useItemHand: InteractionHand? = null
        var mainArm: HumanoidArm? = null
        var rightArm: HumanoidModel.ArmPose? = null
        var leftArm: HumanoidModel.ArmPose? = null
        var swing: Any? = null
        val rotations = arrayOfNulls<Rotations>(6)
        val armor = arrayOfNulls<ItemStack>(4)
        val head = ItemFingerprint()
        val rightHand = ItemFingerprint()
        val leftHand = ItemFingerprint()
    }

    /**
     * The array order fixes armor indices 0 to 3 for both store and same.
     */
    private val ARMOR_SLOTS = arrayOf(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)
    /**
     * Wiggle threshold compared against the float wiggle field in isStatic.
     */
    private const val WIGGLE_TICKS = 5f
}
