/*
 * Defines the per-type caching decisions for block entities. Subclasses must implement isStatic,
 * and every other hook defaults to the permissive answer, so a subclass overrides only the checks
 * it needs.
 */
package dev.welrotro.mobium.cache

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState
import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState

/**
 * How a block entity type becomes a cached model.
 */
abstract class CacheRule(key: String) : TypeRule(key) {

    abstract fun isStatic(blockEntity: BlockEntity, level: Level, state: BlockState, partialTicks: Float): Boolean

    /**
     * Judges staticness against the block state stored in the entry rather than the live one, and
     * returns false when the block entity has no level.
     */
    open fun isStaticCached(entry: CacheEntry, blockEntity: BlockEntity, partialTicks: Float): Boolean =
        isStatic(blockEntity, blockEntity.level ?: return false, entry.blockState, partialTicks)


    open fun sameInputs(entry: CacheEntry, blockEntity: BlockEntity): Boolean = true

    open fun storeInputs(entry: CacheEntry, blockEntity: BlockEntity) = Unit

    open fun canCache(entry: CacheEntry, blockEntity: BlockEntity): Boolean = true

    open val checksState: Boolean get() = false

    open fun storeState(entry: CacheEntry, state: BlockEntityRenderState): Boolean = true

    open fun sameState(entry: CacheEntry, state: BlockEntityRenderState): Boolean = true

    /**
     * The default reports no neighbour and leaves out unchanged.
     */
    open fun neighbour(pos: BlockPos, state: BlockState, out: BlockPos.MutableBlockPos): Boolean = false
}
