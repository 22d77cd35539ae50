/*
 * Cache rule for shelf block entities, which are always treated as static and are instead checked
 * by comparing render states. storeState records a fingerprint for each item slot plus the bottom
 * alignment, and sameState compares a fresh state against that record. Any mismatch makes
 * StaticCache drop the captured entry.
 */
package dev.welrotro.mobium.cache

import dev.welrotro.mobium.config.CacheTypes
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState
import net.minecraft.client.renderer.blockentity.state.ShelfRenderState
import net.minecraft.client.renderer.item.ItemStackRenderState
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState

/**
 * Shelves and the items on them.
 */
internal object Shelves : CacheRule("shelves") {
    override fun enabled(types: CacheTypes): Boolean = types.shelves

    override fun isStatic(
        blockEntity: BlockEntity,
        level: Level,
        state: BlockState,
        partialTicks: Float
    ): Boolean = true

    override val checksState: Boolean
        get() = true

    override fun storeState(entry: CacheEntry, state: BlockEntityRenderState): Boolean {
        val shelf = state as ShelfRenderState
        val fingerprints = arrayOfNulls<ItemFingerprint>(shelf.items.size)
        for (i in shelf.items.indices) {
            val item: ItemStackRenderState = shelf.items[i] ?: continue

            val fingerprint = ItemFingerprint()
            // One slot that cannot be fingerprinted rejects the whole shelf, and the caller then
            // does not queue the entry for capture.
            if (!fingerprint.store(item)) return false

            fingerprints[i] = fingerprint
        }

        entry.inputA = fingerprints
        // Alignment is kept as 1 or 0 in inputFlags; sameState turns it back into a Boolean by
        // comparing it with 1.
        entry.inputFlags = if (shelf.alignToBottom) 1 else 0
        return true
    }

    override fun sameState(entry: CacheEntry, state: BlockEntityRenderState): Boolean {
        val shelf = state as ShelfRenderState
        @Suppress("UNCHECKED_CAST")
        val fingerprints = entry.inputA as Array<ItemFingerprint?>
        if ((entry.inputFlags == 1) != shelf.alignToBottom || fingerprints.size != shelf.items.size) return false

        for (i in shelf.items.indices) {
            val item = shelf.items[i]
            val fingerprint = fingerprints[i]

            // Slots must also agree on being empty: an item on a slot that was empty at capture,
            // or the reverse, is a mismatch.
            if (item != null && fingerprint != null) {
                if (!fingerprint.matches(item)) return false
            } else if (item != null || fingerprint != null) return false
        }

        return true
    }
}
