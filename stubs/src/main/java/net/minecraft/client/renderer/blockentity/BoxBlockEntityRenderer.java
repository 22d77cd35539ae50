// Stand-in for Minecraft's model block entity renderers (chest, shulker box, skull, decorated pot): one box model turned to the block's facing.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Quaternionf;

public class BoxBlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> implements BlockEntityRenderer<T, S> {
    private final Model<S> model;
    private final RenderType renderType;

    BoxBlockEntityRenderer(ModelPart model, String texture) {
        this.model = new Model<>(model);
        this.renderType = RenderType.entitySolid(texture);
    }

    /** A box from (min, 0, min) to (16 - min, height, 16 - min) pixels. */
    public BoxBlockEntityRenderer(String texture, float min, float height) {
        this(new ModelPart().addBox(min, 0, min, 16 - min, height, 16 - min), texture);
    }

    @Override
    @SuppressWarnings("unchecked")
    public S createRenderState() {
        return (S) new BlockEntityRenderState();
    }

    /** Turns the box about the block's vertical centre line to its facing or 16-step rotation. */
    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        BlockState block = state.blockState;
        float degrees = block == null ? 0 : block.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
            ? -block.getValue(BlockStateProperties.HORIZONTAL_FACING).toYRot()
            : block.hasProperty(BlockStateProperties.ROTATION_16) ? -block.getValue(BlockStateProperties.ROTATION_16) * 22.5f : 0;
        poseStack.translate(0.5, 0, 0.5);
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(degrees)));
        poseStack.translate(-0.5, 0, -0.5);
        collector.submitModel(model, state, poseStack, renderType, state.lightCoords, 0, -1, state.breakProgress);
        submitContent(state, poseStack, collector);
        poseStack.popPose();
    }

    /** Submits what sits on the box, in the box's turned pose. */
    protected void submitContent(S state, PoseStack poseStack, SubmitNodeCollector collector) {
    }
}
