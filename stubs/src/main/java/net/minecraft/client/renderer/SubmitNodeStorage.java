// Stand-in for Minecraft's SubmitNodeStorage (net.minecraft.client.renderer): a frame's submits by order; plain submits go to order 0.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.feature.phase.FeatureRenderPhase;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

import java.util.TreeMap;
import java.util.function.Consumer;

public class SubmitNodeStorage implements SubmitNodeCollector {
    private final TreeMap<Integer, SubmitNodeCollection> orders = new TreeMap<>();

    public SubmitNodeCollection order(int order) {
        return orders.computeIfAbsent(order, o -> new SubmitNodeCollection());
    }

    /** Hands every phase, order by order (solid before translucent), to [consumer], then empties it. */
    public void drainPhases(Consumer<FeatureRenderPhase<?>> consumer) {
        for (SubmitNodeCollection collection : orders.values()) {
            consumer.accept(collection.solid);
            collection.solid.clear();
            consumer.accept(collection.translucent);
            collection.translucent.clear();
        }
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
                                int overlayCoords, int color, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        order(0).submitModel(model, state, poseStack, renderType, lightCoords, overlayCoords, color, crumblingOverlay);
    }

    @Override
    public void submitBlockModel(PoseStack poseStack, BlockModelRenderState state, int lightCoords, int overlayCoords) {
        order(0).submitBlockModel(poseStack, state, lightCoords, overlayCoords);
    }

    @Override
    public void submitItem(PoseStack poseStack, ItemStackRenderState.LayerRenderState layer, int lightCoords, int overlayCoords) {
        order(0).submitItem(poseStack, layer, lightCoords, overlayCoords);
    }

    @Override
    public void submitText(PoseStack poseStack, float x, float y, String text, int color, int lightCoords) {
        order(0).submitText(poseStack, x, y, text, color, lightCoords);
    }

    @Override
    public void submitFlame(PoseStack poseStack) {
        order(0).submitFlame(poseStack);
    }

    @Override
    public void submitShadow(PoseStack poseStack, float radius) {
        order(0).submitShadow(poseStack, radius);
    }
}
