/*
 * Decides when block and item display entities may reuse a cached render, and records the inputs
 * that decide it. isStatic admits only fixed-billboard displays whose interpolation has finished
 * and that have a sub-state. store saves the render state, rotations and block state into a
 * DisplayInputs on the entry, then fingerprints the block model or item. same re-reads those
 * values and compares them with the saved ones.
 */
package dev.welrotro.mobium.cache

import dev.welrotro.mobium.config.CacheTypes

import net.minecraft.client.renderer.entity.state.BlockDisplayEntityRenderState
import net.minecraft.client.renderer.entity.state.DisplayEntityRenderState
import net.minecraft.client.renderer.entity.state.EntityRenderState
import net.minecraft.client.renderer.entity.state.ItemDisplayEntityRenderState
import net.minecraft.world.entity.Display
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.block.state.BlockState

object Displays : EntityRule("display_entities") {

    override fun enabled(types: CacheTypes): Boolean = types.displayEntities

    override fun isStatic(state: EntityRenderState): Boolean {
        val display = state as DisplayEntityRenderState
        // Without a display render state there is nothing to compare, so the entity counts as not
        // static.
        val renderState = display.renderState ?: return false
        return renderState.billboardConstraints() == Display.BillboardConstraints.FIXED &&
            display.interpolationProgress == 1f && display.hasSubState()
    }

    override fun store(entry: EntityEntry, state: EntityRenderState): Boolean {
        val display = state as DisplayEntityRenderState
        val inputs = DisplayInputs().also {
            it.renderState = display.renderState
            it.yRot = display.entityYRot
            it.xRot = display.entityXRot
            it.blockState = blockState(entry.entity)
        }
        // The inputs are attached before fingerprinting, so the entry keeps them even when store
        // returns false.
        entry.inputs = inputs
        return when (display) {
            is BlockDisplayEntityRenderState -> inputs.block.store(display.blockModel)
            is ItemDisplayEntityRenderState -> inputs.item.store(display.item)
            else -> false
        }
    }

    override fun same(entry: EntityEntry, state: EntityRenderState): Boolean {
        val display = state as DisplayEntityRenderState
        // Assumes store already ran on this entry; the cast throws if inputs is null or another
        // rule's type.
        val inputs = entry.inputs as DisplayInputs
        // Render state and block state are compared by identity, so an equal but newly built
        // object counts as changed.
        return display.renderState === inputs.renderState &&
            display.entityYRot == inputs.yRot &&
            display.entityXRot == inputs.xRot &&
            blockState(entry.entity) === inputs.blockState &&
            when (display) {
                is BlockDisplayEntityRenderState -> inputs.block.matches(display.blockModel)
                is ItemDisplayEntityRenderState -> inputs.item.matches(display.item)
                else -> false
            }
    }

    /**
     * Null for item displays, so both sides are null in same and compare equal.
     */
    private fun blockState(entity: Entity): BlockState? = (entity as? Display.BlockDisplay)?.blockRenderState()?.blockState()

    private class DisplayInputs {
        var renderState: Display.RenderState? = null
        var blockState: BlockState? = null
        var yRot = 0f
        var xRot = 0f
        val block = BlockModelFingerprint()
        val item = ItemFingerprint()
    }
}
