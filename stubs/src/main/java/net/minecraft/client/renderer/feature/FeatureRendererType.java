// Stand-in for Minecraft's FeatureRendererType (net.minecraft.client.renderer.feature): the key naming which renderer builds a node.
package net.minecraft.client.renderer.feature;

import net.minecraft.client.renderer.feature.submit.SubmitNode;

public final class FeatureRendererType<S extends SubmitNode> {
    public static final FeatureRendererType<ModelFeatureRenderer.Submit<?>> MODEL = new FeatureRendererType<>("model");
    public static final FeatureRendererType<BlockModelFeatureRenderer.Submit> BLOCK_MODEL = new FeatureRendererType<>("block_model");
    public static final FeatureRendererType<ItemFeatureRenderer.Submit> ITEM = new FeatureRendererType<>("item");
    public static final FeatureRendererType<TextFeatureRenderer.Submit> TEXT = new FeatureRendererType<>("text");
    public static final FeatureRendererType<FlameFeatureRenderer.Submit> FLAME = new FeatureRendererType<>("flame");
    public static final FeatureRendererType<ShadowFeatureRenderer.Submit> SHADOW = new FeatureRendererType<>("shadow");

    private final String name;

    public FeatureRendererType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
