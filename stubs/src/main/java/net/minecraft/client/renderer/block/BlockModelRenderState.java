// Stand-in for Minecraft's BlockModelRenderState (net.minecraft.client.renderer.block): a baked block model ready to submit.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.special.SpecialModelRenderer;

import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

import java.util.List;

public class BlockModelRenderState {
    public int blockLightCoords;
    private @Nullable List<BlockStateModelPart> modelParts;
    private @Nullable Matrix4fc transformation;
    private @Nullable RenderType renderType;
    private @Nullable SpecialModelRenderer<?> specialRenderer;
    private @Nullable IntList tintLayers;

    public void clear() {
        modelParts = null;
        renderType = null;
        blockLightCoords = 0;
    }

    public void setup(List<BlockStateModelPart> parts, RenderType renderType, int blockLightCoords) {
        clear();
        this.modelParts = parts;
        this.renderType = renderType;
        this.blockLightCoords = blockLightCoords;
    }

    public boolean isEmpty() {
        return modelParts == null || modelParts.isEmpty() || renderType == null;
    }

    public List<BlockStateModelPart> parts() {
        return modelParts == null ? List.of() : modelParts;
    }

    public RenderType renderType() {
        return renderType == null ? RenderType.solidBlock() : renderType;
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords) {
        if (isEmpty()) return;
        poseStack.pushPose();
        collector.submitBlockModel(poseStack, this, lightCoords, overlayCoords);
        poseStack.popPose();
    }
}
