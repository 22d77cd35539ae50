// Stand-in for Minecraft's SubmitNode (net.minecraft.client.renderer.feature.submit): one submitted piece of work for a feature renderer.
package net.minecraft.client.renderer.feature.submit;

import net.minecraft.client.renderer.feature.FeatureRendererType;

public interface SubmitNode {
    FeatureRendererType<?> featureType();
}
