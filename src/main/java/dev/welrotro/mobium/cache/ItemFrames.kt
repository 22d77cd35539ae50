/*
 * Decides whether an item frame's geometry can be reused, and applies only to frames whose map id
 * is null. store snapshots the direction, rotation, glow and invisibility flags into a new
 * FrameInputs on the entry, then fingerprints the held item and the frame model. same checks the
 * current state against that snapshot. store must run on an entry before same, because same casts
 * entry.inputs to FrameInputs.
 */
package dev.welrotro.mobium.cache

import dev.welrotro.mobium.config.CacheTypes
import net.minecraft.client.renderer.entity.state.EntityRenderState
import net.minecraft.client.renderer.entity.state.ItemFrameRenderState
import net.minecraft.core.Direction

/**
 * Item frames without a map. A cached frame is reused only while its
 * direction, rotation, glow and invisibility flags, frame model and item all
 * match what was stored.
 */
object ItemFrames : EntityRule("item_frames") {
    override fun enabled(types: CacheTypes) = types.itemFrames

    override fun isStatic(state: EntityRenderState) = (state as ItemFrameRenderState).mapId == null

    private class FrameInputs {
        var direction: Direction = Direction.NORTH
        var rotation = 0
        var glow = false
        var invisible = false
        val item = ItemFingerprint()
        val frame = BlockModelFingerprint()
    }

    override fun store(entry: EntityEntry, state: EntityRenderState): Boolean {
        val frame = state as ItemFrameRenderState
        val inputs = FrameInputs().also {
            it.direction = frame.direction
            it.rotation = frame.rotation
            it.glow = frame.isGlowFrame
            it.invisible = frame.isInvisible
        }
        entry.inputs = inputs
        // The && stops early, so if the item fingerprint fails, the frame model is never stored
        // and the result is false. entry.inputs is assigned either way.
        return inputs.item.store(frame.item) && inputs.frame.store(frame.frameModel)
    }

    override fun same(entry: EntityEntry, state: EntityRenderState): Boolean {
        val frame = state as ItemFrameRenderState
        val inputs = entry.inputs as FrameInputs
        // The plain field checks come first, so the fingerprint matches run only when all of them
        // agree.
        return frame.direction == inputs.direction && frame.rotation == inputs.rotation &&
            frame.isGlowFrame == inputs.glow && frame.isInvisible == inputs.invisible &&
            inputs.frame.matches(frame.frameModel) && inputs.item.matches(frame.item)
    }
}
