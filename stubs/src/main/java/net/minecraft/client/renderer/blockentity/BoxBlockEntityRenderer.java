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

public class BoxBlockEntityRenderer implements BlockEntityRenderer<BlockEntity, BlockEntityRenderState> {
    private final Model<BlockEntityRenderState> model;
    private final RenderType renderType;

    public BoxBlockEntityRenderer(String texture, float min, float height) {
        this.model = new Model<>(new ModelPart().addBox(min, 0, min, 16 - min, height, 16 - min));
        this.renderType = RenderType.entitySolid(texture);
    }

    @Override
    public BlockEntityRenderState createRenderState() {
        return new BlockEntityRenderState();
    }

    @Override
    public void submit(BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        Facing.rotate(poseStack, state.blockState);
        collector.submitModel(model, state, poseStack, renderType, state.lightCoords, 0, -1, state.breakProgress);
        poseStack.popPose();
    }
}
