package dev.welrotro.mobium.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.commands.RenderPass;

import dev.welrotro.mobium.debug.Sections;

import net.minecraft.client.renderer.feature.FeatureFrameContext;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.feature.phase.FeatureRenderPhase;
import net.minecraft.client.renderer.oit.OitStage;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;

/**
 * Times the execution of each feature render phase.
 */
@Mixin(FeatureRenderDispatcher.PreparedFrame.class)
public class PreparedFrameMixin {
    /**
     * Every phase execution adds to the draw section, the same section LevelRendererMixin uses for
     * drawing cached objects, so both land in one total.
     */
    @WrapMethod(
        method = "executePhase(Lnet/minecraft/client/renderer/feature/phase/FeatureRenderPhase;Lnet/minecraft/client/renderer/feature/FeatureFrameContext;Lnet/minecraft/client/renderer/oit/OitStage;Lcom/mojang/renderpearl/api/commands/RenderPass;)V")
    private void mobium$timeDraw(FeatureRenderPhase<?> phase, FeatureFrameContext context, @Nullable OitStage stage,
                                 RenderPass renderPass, Operation<Void> original) {
        // only take a start time while the level is being rendered
        long start = RenderSystem.isRenderingLevel ? Sections.begin() : 0;
        original.call(phase, context, stage, renderPass);
        Sections.end(Sections.DRAW, start);
    }
}
