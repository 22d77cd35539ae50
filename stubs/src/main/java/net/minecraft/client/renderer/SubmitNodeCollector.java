// Stand-in for Minecraft's SubmitNodeCollector (net.minecraft.client.renderer): what renderers submit during a frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

public interface SubmitNodeCollector {
    <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords,
                         int color, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay);

    void submitBlockModel(PoseStack poseStack, BlockModelRenderState state, int lightCoords, int overlayCoords);

    void submitItem(PoseStack poseStack, ItemStackRenderState.LayerRenderState layer, int lightCoords, int overlayCoords);

    void submitText(PoseStack poseStack, float x, float y, String text, int color, int lightCoords);

    void submitShadow(PoseStack poseStack, float radius);
}
