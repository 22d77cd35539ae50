package dev.welrotro.mobium.cache

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState

/**
 * Cached record of one block entity and the render inputs it was stored with. The entry is a plain
 * container; behaviour lives in the owning CacheRule.
 */
class CacheEntry(
    @JvmField val rule: CacheRule,
    @JvmField val blockEntity: BlockEntity,
    /** Block state the entry was stored with. */
    @JvmField val blockState: BlockState,
    @JvmField val light: Int,
    @JvmField val neighbourLight: Int
) : CachedObject() {
    /**
     * Starts as the shared NO_RENDERER placeholder so the field is never null. The cast only
     * satisfies the generic type.
     */
    @JvmField var renderer: BlockEntityRenderer<BlockEntity, BlockEntityRenderState> =
        @Suppress("UNCHECKED_CAST") (NO_RENDERER as BlockEntityRenderer<BlockEntity, BlockEntityRenderState>)

    @JvmField var hasNeighbour = false
    @JvmField var neighbourEntity: BlockEntity? = null
    @JvmField var lightEpoch = 0

    @JvmField var pendingState: BlockEntityRenderState? = null

    /** Per-rule captured inputs, opaque to the entry. */
    @JvmField var inputA: Any? = null
    @JvmField var inputB: Any? = null
    @JvmField var inputFlags = 0

    @JvmField var lightVersion = 0

    // Hashes the block position into a 7-bit value.
    @JvmField val stagger: Long = (blockEntity.blockPos.asLong() * -7046029254386353131L).ushr(57)

    /**
     * Compares rule, block entity and block state by identity, then lets the rule compare its captured inputs.
     */
    fun matches(rule: CacheRule, blockEntity: BlockEntity, state: BlockState) =
        this.rule === rule && this.blockEntity === blockEntity && blockState === state && rule.sameInputs(this, blockEntity)

    /**
     * Centre of the block cell. For example, position (3, 64, -2) gives (3.5, 64.5, -1.5).
     */
    override fun centerX() = blockEntity.blockPos.x + 0.5
    override fun centerY() = blockEntity.blockPos.y + 0.5
    override fun centerZ() = blockEntity.blockPos.z + 0.5
}
