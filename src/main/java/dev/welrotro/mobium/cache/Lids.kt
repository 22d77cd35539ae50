package dev.welrotro.mobium.cache

import dev.welrotro.mobium.config.CacheTypes
import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.ChestBlock
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.LidBlockEntity
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.ChestType

/**
 * Lidded block entities: shulker boxes and every [LidBlockEntity]. Static
 * only while the lid is closed.
 *
 * A connected chest also depends on its partner block, so it counts as static
 * only when the neighbour's lid is closed too. The partner's position comes
 * from [neighbour].
 */
object Lids : CacheRule("chests") {
    override fun enabled(types: CacheTypes) = types.chests

    override fun isStatic(
        blockEntity: BlockEntity,
        level: Level,
        state: BlockState,
        partialTicks: Float,
    ): Boolean {
        // Shulker boxes report their lid through getProgress; zero means fully closed.
        if (blockEntity is ShulkerBoxBlockEntity) return blockEntity.getProgress(partialTicks) == 0f
        if (blockEntity !is LidBlockEntity || blockEntity.getOpenNess(partialTicks) != 0f) return false
        // Single chests and lidded blocks without a chest type have no partner to check.
        if (!state.hasProperty(ChestBlock.TYPE) || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) return true
        // A missing or non-lidded block entity at the partner position cannot hold the lid open,
        // so the chest stays static.
        val neighbour = level.getBlockEntity(neighbourOf(blockEntity.blockPos, state)) as? LidBlockEntity
            ?: return true
        return neighbour.getOpenNess(partialTicks) == 0f
    }

    override fun isStaticCached(entry: CacheEntry, blockEntity: BlockEntity, partialTicks: Float): Boolean {
        if (blockEntity is ShulkerBoxBlockEntity) return blockEntity.getProgress(partialTicks) == 0f
        if (blockEntity !is LidBlockEntity || blockEntity.getOpenNess(partialTicks) != 0f) return false
        // Use the neighbour stored on the entry; without one, only an entry
        // that has no neighbour at all counts as static.
        val neighbour = entry.neighbourEntity ?: return !entry.hasNeighbour
        // A removed partner kept on the entry is stale, so the cached result cannot be trusted.
        if (neighbour.isRemoved) return false
        // A partner that is not lidded yields null here, which never equals 0f, so the result is
        // false.
        return (neighbour as? LidBlockEntity)?.getOpenNess(partialTicks) == 0f
    }

    /**
     * Writes the partner position into out and returns true; single or untyped blocks return false
     * and leave out unchanged.
     */
    override fun neighbour(pos: BlockPos, state: BlockState, out: BlockPos.MutableBlockPos): Boolean {
        if (!state.hasProperty(ChestBlock.TYPE) || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) return false
        out.setWithOffset(pos, ChestBlock.getConnectedDirection(state))
        return true
    }

    /**
     * neighbourOf returns this shared position, so the next call overwrites it; use the result
     * right away.
     */
    private val scratch = BlockPos.MutableBlockPos()
    private fun neighbourOf(pos: BlockPos, state: BlockState): BlockPos =
        scratch.setWithOffset(pos, ChestBlock.getConnectedDirection(state))
}
