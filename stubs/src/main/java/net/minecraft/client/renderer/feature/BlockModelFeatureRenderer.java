// Stand-in for Minecraft's BlockModelFeatureRenderer (net.minecraft.client.renderer.feature): a block model is a unit cube per model part, in the block format.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.feature.submit.SubmitNode;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

import java.util.List;

public class BlockModelFeatureRenderer extends RenderTypeFeatureRenderer<BlockModelFeatureRenderer.Submit> {
    @Override
    protected void buildGroup(@Nullable FeatureFrameContext context, List<Submit> group) {
        for (Submit submit : group) {
            VertexConsumer out = buffer(context, submit.renderType);
            // Each part becomes one white box of its bounds, where Minecraft draws the part's
            // baked quads; sheetedDecalPose is not read.
            for (BlockStateModelPart part : submit.parts)
                box(out, submit.pose, part.minX(), part.minY(), part.minZ(), part.maxX(), part.maxY(), part.maxZ(), -1,
                    submit.lightCoords, submit.overlayCoords);
        }
    }

    public record Submit(PoseStack.Pose pose, List<BlockStateModelPart> parts, RenderType renderType, int lightCoords, int overlayCoords,
                         PoseStack.@Nullable Pose sheetedDecalPose) implements SubmitNode {
        @Override
        public FeatureRendererType<?> featureType() {
            return FeatureRendererType.BLOCK_MODEL;
        }
    }
}
