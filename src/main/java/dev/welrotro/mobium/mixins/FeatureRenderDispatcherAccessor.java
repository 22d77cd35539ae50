/*
 * Generates a getter for the dispatcher's private featureRenderers map, giving other code the
 * registered feature renderers without reflection.
 */
package dev.welrotro.mobium.mixins;

import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.feature.FeatureRendererMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(FeatureRenderDispatcher.class)
public interface FeatureRenderDispatcherAccessor {
    @Accessor("featureRenderers")
    FeatureRendererMap mobium$featureRenderers();
}
