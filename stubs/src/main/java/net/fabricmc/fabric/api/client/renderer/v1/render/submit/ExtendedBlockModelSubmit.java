// Stand-in for Fabric Rendering API's ExtendedBlockModelSubmit (net.fabricmc.fabric.api.client.renderer.v1.render.submit): only what Mobium calls.
package net.fabricmc.fabric.api.client.renderer.v1.render.submit;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.feature.submit.SubmitNode;

import org.jspecify.annotations.Nullable;

/** A block model submit of a mod's own block model type, built by the renderer registered for its feature type. */
public interface ExtendedBlockModelSubmit extends SubmitNode {
    PoseStack.@Nullable Pose sheetedDecalPose();
}
