/*
 * Makes the renderer's buildGroup method callable from outside, so other code can build one group
 * with a given feature frame context, which may be null.
 */
package dev.welrotro.mobium.mixins;

import java.util.List;

import net.minecraft.client.renderer.feature.FeatureFrameContext;
import net.minecraft.client.renderer.feature.RenderTypeFeatureRenderer;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes building of a single render type group.
 */
@Mixin(RenderTypeFeatureRenderer.class)
public interface RenderTypeFeatureRendererInvoker {
    /**
     * The group is typed List<?>, so its element type is not checked at compile time.
     */
    @Invoker("buildGroup")
    void mobium$buildGroup(@Nullable FeatureFrameContext context, List<?> group);
}
