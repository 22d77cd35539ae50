// Stand-in for Minecraft's FlameFeatureRenderer (net.minecraft.client.renderer.feature): the fire on a burning entity; no stand-in submits one.
package net.minecraft.client.renderer.feature;

import net.minecraft.client.renderer.feature.submit.SubmitNode;

public class FlameFeatureRenderer {
    public static final class Submit implements SubmitNode {
        @Override
        public FeatureRendererType<?> featureType() {
            return FeatureRendererType.FLAME;
        }
    }
}
