// Stand-in for Minecraft's DisplayRenderer (net.minecraft.client.renderer.entity): block and item displays, drawn through their transformation.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.entity.state.BlockDisplayEntityRenderState;
import net.minecraft.client.renderer.entity.state.DisplayEntityRenderState;
import net.minecraft.client.renderer.entity.state.ItemDisplayEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Display;
import net.minecraft.world.level.block.state.BlockState;

public abstract class DisplayRenderer<T extends Display, S extends DisplayEntityRenderState> extends EntityRenderer<T, S> {
    @Override
    public void extractRenderState(T display, S state, float partialTick) {
        super.extractRenderState(display, state, partialTick);
        state.renderState = display.renderState();
        if (state.renderState.brightnessOverride() >= 0) state.lightCoords = state.renderState.brightnessOverride();
        state.shadowRadius = state.renderState.shadowRadius();
        state.interpolationProgress = display.calculateInterpolationProgress(partialTick);
        state.entityYRot = display.getYRot();
        state.entityXRot = display.getXRot();
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.renderState == null || !state.hasSubState()) return;
        poseStack.pushPose();
        // Always turns by the entity's own yaw and pitch, as a fixed billboard does; Minecraft
        // turns displays with other billboard settings toward the camera instead.
        poseStack.last().pose().rotateY((float) Math.toRadians(-state.entityYRot)).rotateX((float) Math.toRadians(state.entityXRot))
            .mul(state.renderState.transformation());
        submitContent(state, poseStack, collector);
        poseStack.popPose();
    }

    protected abstract void submitContent(S state, PoseStack poseStack, SubmitNodeCollector collector);

    public static class BlockDisplayRenderer extends DisplayRenderer<Display.BlockDisplay, BlockDisplayEntityRenderState> {
        private final BlockStateModelSet models;

        public BlockDisplayRenderer(BlockStateModelSet models) {
            this.models = models;
        }

        @Override
        public BlockDisplayEntityRenderState createRenderState() {
            return new BlockDisplayEntityRenderState();
        }

        @Override
        public void extractRenderState(Display.BlockDisplay display, BlockDisplayEntityRenderState state, float partialTick) {
            super.extractRenderState(display, state, partialTick);
            BlockState block = display.blockRenderState().blockState();
            if (block.isAir()) state.blockModel.clear();
            else state.blockModel.setup(models.get(block), RenderType.solidBlock(), LightCoordsUtil.block(state.lightCoords));
        }

        @Override
        protected void submitContent(BlockDisplayEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
            state.blockModel.submit(poseStack, collector, state.lightCoords, 0);
        }
    }

    public static class ItemDisplayRenderer extends DisplayRenderer<Display.ItemDisplay, ItemDisplayEntityRenderState> {
        private final ItemModelResolver itemModelResolver;

        public ItemDisplayRenderer(ItemModelResolver itemModelResolver) {
            this.itemModelResolver = itemModelResolver;
        }

        @Override
        public ItemDisplayEntityRenderState createRenderState() {
            return new ItemDisplayEntityRenderState();
        }

        @Override
        public void extractRenderState(Display.ItemDisplay display, ItemDisplayEntityRenderState state, float partialTick) {
            super.extractRenderState(display, state, partialTick);
            Display.ItemDisplay.ItemRenderState item = display.itemRenderState();
            itemModelResolver.updateForTopItem(state.item, item.itemStack(), item.itemTransform());
        }

        @Override
        protected void submitContent(ItemDisplayEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
            state.item.submit(poseStack, collector, state.lightCoords, 0);
        }
    }
}
