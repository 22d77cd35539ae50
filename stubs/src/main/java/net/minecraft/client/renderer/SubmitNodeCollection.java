// Stand-in for Minecraft's SubmitNodeCollection (net.minecraft.client.renderer): the submits of one order, in a solid and a translucent phase.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.feature.BlockModelFeatureRenderer;
import net.minecraft.client.renderer.feature.ItemFeatureRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.feature.ShadowFeatureRenderer;
import net.minecraft.client.renderer.feature.TextFeatureRenderer;
import net.minecraft.client.renderer.feature.phase.FeatureRenderPhase;
import net.minecraft.client.renderer.feature.submit.SubmitNode;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

public class SubmitNodeCollection implements SubmitNodeCollector {
    public final FeatureRenderPhase<SubmitNode> solid = new FeatureRenderPhase<>(false);
    public final FeatureRenderPhase<SubmitNode> translucent = new FeatureRenderPhase<>(true);

    /**
     * The crumbling overlay is dropped in this stub, so submitted models show no breaking cracks,
     * unlike Minecraft, which keeps it with the model submit.
     */
    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
                                int overlayCoords, int color, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        (renderType.translucent() ? translucent : solid).add(new ModelFeatureRenderer.Submit<>(poseStack.last().copy(), model, state,
            renderType, lightCoords, overlayCoords, color));
    }

    @Override
    public void submitBlockModel(PoseStack poseStack, BlockModelRenderState state, int lightCoords, int overlayCoords) {
        if (state.isEmpty()) return;
        solid.add(new BlockModelFeatureRenderer.Submit(poseStack.last().copy(), state.parts(), state.renderType(), lightCoords,
            overlayCoords, null));
    }

    @Override
    public void submitItem(PoseStack poseStack, ItemStackRenderState.LayerRenderState layer, int lightCoords, int overlayCoords) {
        solid.add(new ItemFeatureRenderer.Submit(poseStack.last().copy(), layer.quads(), layer.foilType(), lightCoords, overlayCoords));
    }

    @Override
    public void submitText(PoseStack poseStack, float x, float y, String text, int color, int lightCoords) {
        solid.add(new TextFeatureRenderer.Submit(poseStack.last().copy(), x, y, text, color, lightCoords));
    }

    @Override
    public void submitShadow(PoseStack poseStack, float radius) {
        translucent.add(new ShadowFeatureRenderer.Submit(poseStack.last().copy(), radius));
    }
}
