// Stand-in for Minecraft's ItemFeatureRenderer (net.minecraft.client.renderer.feature): an item is a flat two-sided square in the entity format.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.feature.submit.SubmitNode;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.geometry.ItemQuads;

import org.jspecify.annotations.Nullable;

import java.util.List;

public class ItemFeatureRenderer extends RenderTypeFeatureRenderer<ItemFeatureRenderer.Submit> {
    private static final RenderType ITEMS = RenderType.entityCutout("textures/atlas/items.png");

    @Override
    protected void buildGroup(@Nullable FeatureFrameContext context, List<Submit> group) {
        VertexConsumer out = buffer(context, ITEMS);
        for (Submit submit : group) {
            // Draws one unit square, front and back, and never reads quads or foilType, where
            // Minecraft draws the item model's own quads and its glint.
            float[] a = {-0.5f, -0.5f, 0}, b = {0.5f, -0.5f, 0}, c = {0.5f, 0.5f, 0}, d = {-0.5f, 0.5f, 0};
            quad(out, submit.pose, d, a, b, c, 0, 0, 1, -1, submit.lightCoords, submit.overlayCoords);
            quad(out, submit.pose, c, b, a, d, 0, 0, -1, -1, submit.lightCoords, submit.overlayCoords);
        }
    }

    public record Submit(PoseStack.Pose pose, ItemQuads quads, ItemStackRenderState.FoilType foilType, int lightCoords, int overlayCoords) implements SubmitNode {
        @Override
        public FeatureRendererType<?> featureType() {
            return FeatureRendererType.ITEM;
        }
    }
}
