// Stand-in for Minecraft's ItemStackRenderState (net.minecraft.client.renderer.item): the layers an item stack draws with.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.cuboid.ItemTransform;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;


public class ItemStackRenderState {
    private ItemDisplayContext displayContext = ItemDisplayContext.NONE;
    private int activeLayerCount;
    private final LayerRenderState[] layers = {new LayerRenderState()}; // ItemModelResolver makes one layer a stack.

    public void clear() {
        activeLayerCount = 0;
        displayContext = ItemDisplayContext.NONE;
        for (LayerRenderState layer : layers) layer.clear();
    }

    public void setDisplayContext(ItemDisplayContext displayContext) {
        this.displayContext = displayContext;
    }

    public boolean isEmpty() {
        return activeLayerCount == 0;
    }

    /**
     * Minecraft grows its layer array as layers are added, but the stub holds exactly one, so a
     * second newLayer before clear throws ArrayIndexOutOfBoundsException.
     */
    public LayerRenderState newLayer() {
        return layers[activeLayerCount++];
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords) {
        for (int i = 0; i < activeLayerCount; i++) layers[i].submit(poseStack, collector, lightCoords, overlayCoords);
    }

    public enum FoilType {
        NONE,
        STANDARD,
        SPECIAL
    }

    public static class LayerRenderState {
        private ItemQuads quads = EMPTY_QUADS;
        private ItemTransform itemTransform = ItemTransform.NO_TRANSFORM;
        private final Matrix4f localTransform = new Matrix4f();
        private FoilType foilType = FoilType.NONE;
        private @Nullable IntList tintLayers;
        private @Nullable SpecialModelRenderer<Object> specialRenderer;

        private static final ItemQuads EMPTY_QUADS = new ItemQuads("empty");

        /**
         * This resets only quads, transform and local matrix, while Minecraft's clear also resets
         * foil type, tint layers and special renderer, which this stub never sets.
         */
        public void clear() {
            quads = EMPTY_QUADS;
            itemTransform = ItemTransform.NO_TRANSFORM;
            localTransform.identity();
        }

        public void setQuads(ItemQuads quads, ItemTransform itemTransform) {
            this.quads = quads;
            this.itemTransform = itemTransform;
        }

        public ItemQuads quads() {
            return quads;
        }

        public FoilType foilType() {
            return foilType;
        }

        void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords) {
            poseStack.pushPose();
            itemTransform.apply(poseStack);
            poseStack.last().pose().mul(localTransform);
            collector.submitItem(poseStack, this, lightCoords, overlayCoords);
            poseStack.popPose();
        }
    }
}
