// Stand-in for Minecraft's SpecialModelRenderer (net.minecraft.client.renderer.special): a model drawn by code rather than baked quads.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;

import org.jspecify.annotations.Nullable;

public interface SpecialModelRenderer<T> {
    void submit(@Nullable T argument, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords);
}
