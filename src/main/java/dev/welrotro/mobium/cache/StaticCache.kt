package dev.welrotro.mobium.cache

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.SubmitNodeCollector
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState
import net.minecraft.client.renderer.state.level.CameraRenderState
import net.minecraft.world.level.block.entity.BlockEntity

/** Shared empty parts array. */
private val NO_PARTS = arrayOf<EntryPart>()

/**
 * Renderer that submits nothing.
 */
private val NO_RENDERER = object : BlockEntityRenderer<BlockEntity, BlockEntityRenderState> {
    // Returns a fresh, empty base state on every call.
    override fun createRenderState(): BlockEntityRenderState {
        return BlockEntityRenderState()
    }

    // Submits nothing for any state, so a block using this renderer draws nothing.
    override fun submit(
        state: BlockEntityRenderState,
        poseStack: PoseStack,
        submitNodeCollector: SubmitNodeCollector,
        camera: CameraRenderState,
    ) = Unit
}
