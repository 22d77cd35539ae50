package dev.welrotro.mobium.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;

import dev.welrotro.mobium.cache.StaticCache;
import dev.welrotro.mobium.debug.Sections;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Times entity and block entity submission and frame preparation, and draws StaticCache contents
 * inside the solid pass.
 */
@Mixin(LevelRenderer.class)
public class LevelRendererMixin {
    @Shadow
    @Final
    private LevelRenderState levelRenderState;

    @WrapMethod(method = "submitEntities")
    private void mobium$timeSubmitEntities(PoseStack poseStack, LevelRenderState levelRenderState,
                                           SubmitNodeCollector output, Operation<Void> original) {
        // The entity count is taken before the timer starts, so it is not part of section 2.
        Sections.entities = levelRenderState.entityRenderStates.size();
        long start = Sections.beginProfiled(2);
        try {
            original.call(poseStack, levelRenderState, output);
        } finally {
            Sections.endProfiled(2, start);
        }
    }

    @WrapMethod(method = "submitBlockEntities")
    private void mobium$timeSubmitBlockEntities(PoseStack poseStack, LevelRenderState levelRenderState,
                                                SubmitNodeCollector submitNodeCollector, Operation<Void> original) {
        Sections.blockEntities = levelRenderState.blockEntityRenderStates.size();
        long start = Sections.beginProfiled(3);
        // Set while submitBlockEntities runs, so ModelSubmitMixin tags every Submit created here
        // as block entity work. It is cleared in finally so a throw cannot leave it set.
        Sections.submittingBlockEntities = true;
        try {
            original.call(poseStack, levelRenderState, submitNodeCollector);
        } finally {
            Sections.submittingBlockEntities = false;
            Sections.endProfiled(3, start);
        }
    }

    /**
     * Section 8 covers vanilla prepareFrame plus StaticCache.prepare, and inLevelPrepare marks
     * that span.
     */
    @WrapOperation(method = "render", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/client/renderer/feature/FeatureRenderDispatcher;prepareFrame(Lnet/minecraft/client/renderer/SubmitNodeStorage;)Lnet/minecraft/client/renderer/feature/FeatureRenderDispatcher$PreparedFrame;"))
    private FeatureRenderDispatcher.PreparedFrame mobium$timePrepare(FeatureRenderDispatcher dispatcher, SubmitNodeStorage storage,
                                             Operation<FeatureRenderDispatcher.PreparedFrame> original) {
        long start = Sections.beginProfiled(8);
        Sections.inLevelPrepare = true;
        try {
            FeatureRenderDispatcher.PreparedFrame frame = original.call(dispatcher, storage);
            // StaticCache.prepare runs after the vanilla frame is prepared, using this frame's
            // camera position from the level render state.
            Vec3 camera = levelRenderState.cameraRenderState.pos;
            StaticCache.prepare(camera.x, camera.y, camera.z);
            return frame;
        } finally {
            Sections.inLevelPrepare = false;
            Sections.endProfiled(8, start);
        }
    }

    /**
     * Draws cached objects right after the vanilla solid pass, in the same render pass. The time
     * goes to section 9, which PreparedFrameMixin also uses.
     */
    @Inject(method = "executeSolid", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/client/renderer/feature/FeatureRenderDispatcher$PreparedFrame;executeSolid(Lcom/mojang/renderpearl/api/commands/RenderPass;)V",
        shift = At.Shift.AFTER))
    private void mobium$drawCachedObjects(ChunkSectionsToRender chunkSectionsToRender,
                                          FeatureRenderDispatcher.PreparedFrame featureFrame, RenderPass renderPass,
                                          CallbackInfo ci) {
        long start = Sections.begin();
        StaticCache.draw(renderPass);
        Sections.end(9, start);
    }
}
