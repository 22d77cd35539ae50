// Stand-in for Minecraft's ShelfRenderer (net.minecraft.client.renderer.blockentity): a shelf board and up to three items on it.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.ShelfRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ShelfBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import java.util.List;

public class ShelfRenderer extends BoxBlockEntityRenderer<ShelfBlockEntity, ShelfRenderState> {
    private final ItemModelResolver itemModelResolver;

    public ShelfRenderer(ItemModelResolver itemModelResolver) {
        // Every shelf gets this same oak board here, whatever its wood, unlike Minecraft.
        super(new ModelPart().addBox(0, 0, 12, 16, 16, 16).addBox(0, 0, 8, 16, 2, 12), "textures/entity/shelf/oak.png");
        this.itemModelResolver = itemModelResolver;
    }

    @Override
    public ShelfRenderState createRenderState() {
        return new ShelfRenderState();
    }

    @Override
    public void extractRenderState(ShelfBlockEntity shelf, ShelfRenderState state, float partialTicks, Vec3 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        super.extractRenderState(shelf, state, partialTicks, cameraPos, breakProgress);
        List<ItemStack> items = shelf.getItems();
        state.items = new ItemStackRenderState[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            state.items[i] = new ItemStackRenderState();
            itemModelResolver.updateForTopItem(state.items[i], items.get(i), ItemDisplayContext.ON_SHELF);
        }
        state.alignToBottom = shelf.getAlignItemsToBottom();
    }

    @Override
    protected void submitContent(ShelfRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        for (int i = 0; i < state.items.length; i++) {
            if (state.items[i] == null) continue;
            poseStack.pushPose();
            poseStack.translate((i + 0.5) / state.items.length, state.alignToBottom ? 0.25 : 0.5, 0.6);
            state.items[i].submit(poseStack, collector, state.lightCoords, 0);
            poseStack.popPose();
        }
    }
}
