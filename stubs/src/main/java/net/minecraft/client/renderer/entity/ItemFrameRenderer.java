// Stand-in for Minecraft's ItemFrameRenderer (net.minecraft.client.renderer.entity): the frame's block model and the item in it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.entity.state.ItemFrameRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import java.util.List;

public class ItemFrameRenderer extends EntityRenderer<ItemFrame, ItemFrameRenderState> {
    private static final List<BlockStateModelPart> FRAME = List.of(new BlockStateModelPart(-0.375f, -0.375f, -0.5f, 0.375f, 0.375f, -0.4375f));

    private final ItemModelResolver itemModelResolver;
    private final BlockStateModelSet models;

    public ItemFrameRenderer(ItemModelResolver itemModelResolver, BlockStateModelSet models) {
        this.itemModelResolver = itemModelResolver;
        this.models = models;
        models.register("item_frame", FRAME);
        models.register("glow_item_frame", FRAME);
    }

    @Override
    public ItemFrameRenderState createRenderState() {
        return new ItemFrameRenderState();
    }

    @Override
    public void extractRenderState(ItemFrame frame, ItemFrameRenderState state, float partialTick) {
        super.extractRenderState(frame, state, partialTick);
        state.direction = frame.getDirection();
        state.rotation = frame.getRotation();
        // A glow frame here is lit like any other entity, unlike Minecraft, which draws a glow
        // frame and its contents brighter than the surrounding light.
        state.isGlowFrame = frame.getType() == EntityTypes.GLOW_ITEM_FRAME;
        ItemStack item = frame.getItem();
        state.mapId = frame.getFramedMapId();
        // A framed map leaves the frame empty in this stub, unlike Minecraft, which draws the
        // map's picture inside the frame.
        if (state.mapId == null) itemModelResolver.updateForTopItem(state.item, item, ItemDisplayContext.FIXED);
        else state.item.clear();
        if (state.isInvisible) state.frameModel.clear();
        else state.frameModel.setup(models.get(state.isGlowFrame ? "glow_item_frame" : "item_frame"), RenderType.solidBlock(), state.lightCoords);
    }

    @Override
    public void submit(ItemFrameRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        Direction facing = state.direction;
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180 - facing.toYRot())));
        if (facing.getStepY() != 0) poseStack.mulPose(new Quaternionf().rotationX((float) Math.toRadians(-90 * facing.getStepY())));
        state.frameModel.submit(poseStack, collector, state.lightCoords, 0);
        poseStack.translate(0, 0, -0.4);
        poseStack.mulPose(new Quaternionf().rotationZ((float) Math.toRadians(state.rotation * 45)));
        state.item.submit(poseStack, collector, state.lightCoords, 0);
        poseStack.popPose();
    }
}
