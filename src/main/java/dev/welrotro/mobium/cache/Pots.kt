/*
 * Treats a decorated pot as static unless its latest wobble is still under way. Cached geometry is
 * keyed to the exact decorations object held in inputA.
 */
package dev.welrotro.mobium.cache

import dev.welrotro.mobium.config.CacheTypes
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity
import net.minecraft.world.level.block.state.BlockState

/**
 * Wobbling pots. A pot is static unless a wobble is in progress; cached
 * geometry is tied to the pot's decorations.
 */
object Pots : CacheRule("decorated_pots") {
    override fun enabled(types: CacheTypes) = types.decoratedPots

    override fun isStatic(blockEntity: BlockEntity, level: Level, state: BlockState, partialTicks: Float): Boolean {
        val pot = blockEntity as DecoratedPotBlockEntity
        val style = pot.lastWobbleStyle ?: return true
        // The elapsed ticks, including the partial tick, are divided by the style's duration. For
        // example, with duration 10, start tick 100, game time 105 and partialTicks 0.5, progress
        // is 5.5 / 10 = 0.55, so the pot is not static.
        val progress = (level.gameTime - pot.wobbleStartedAtTick + partialTicks) / style.duration
        return progress < 0f || progress > 1f
    }

    /**
     * This is an identity check, so a new decorations object counts as a change even when its
     * contents are equal.
     */
    override fun sameInputs(entry: CacheEntry, blockEntity: BlockEntity) =
        entry.inputA === (blockEntity as DecoratedPotBlockEntity).decorations

    override fun storeInputs(entry: CacheEntry, blockEntity: BlockEntity) {
        entry.inputA = (blockEntity as DecoratedPotBlockEntity).decorations
    }
}
