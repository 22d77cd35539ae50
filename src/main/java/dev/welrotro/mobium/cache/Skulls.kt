/*
 * Cache rule for heads: a head is static while its animation value is the same at partial ticks 0
 * and 1. Its inputs are the owner profile and the raw bits of that animation value, and only heads
 * without an owner profile are captured.
 */
package dev.welrotro.mobium.cache

import dev.welrotro.mobium.config.CacheTypes
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.SkullBlockEntity
import net.minecraft.world.level.block.state.BlockState

/**
 * Heads.
 */
internal object Skulls : CacheRule("skulls") {
    override fun enabled(types: CacheTypes): Boolean = types.skulls

    override fun isStatic(
        blockEntity: BlockEntity, level: Level, state: BlockState, partialTicks: Float
    ): Boolean {
        val skull = blockEntity as SkullBlockEntity
        return skull.getAnimation(0.0f) == skull.getAnimation(1.0f)
    }

    override fun sameInputs(entry: CacheEntry, blockEntity: BlockEntity): Boolean {
        val skull = blockEntity as SkullBlockEntity
        // Raw float bits let the Int flag compare the animation value exactly, so any change of
        // value changes the bits.
        return entry.inputA === skull.ownerProfile
                && entry.inputFlags == skull.getAnimation(0.0f).toRawBits()
    }

    override fun storeInputs(entry: CacheEntry, blockEntity: BlockEntity) {
        val skull = blockEntity as SkullBlockEntity
        entry.inputA = skull.ownerProfile
        entry.inputFlags = skull.getAnimation(0.0f).toRawBits()
    }

    override fun canCache(entry: CacheEntry, blockEntity: BlockEntity): Boolean = entry.inputA == null
}
