/*
 * Wraps the level renderer's submit, prepare and solid draw steps with Sections timers and plugs
 * StaticCache into the frame. Entity and block entity submission record their counts and
 * durations, and during block entity submission a flag is raised so that submits created then can
 * be recognised. prepareFrame is followed by StaticCache.prepare with the camera position inside
 * one timed span. After the vanilla solid pass, StaticCache.draw runs in the same render pass.
 */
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

@Mixin(LevelRenderer.class)
public class LevelRendererMixin {
    /**
     * Shadowed because the prepareFrame wrapper receives only the dispatcher and the storage, yet
     * it needs the camera position held in this state.
     */
    @Shadow
    @Final
    private LevelRenderState levelRenderState;

    @WrapMethod(method = "submitEntities")
    private void mobium$timeSubmitEntities(PoseStack poseStack, LevelRenderState levelRenderState,
                                           SubmitNodeCollector output, Operation<Void> original) {
        // The entity count is taken before the timer starts, so it is not part of the section.
        Sections.entities = levelRenderState.entityRenderStates.size();
        // The begin and end calls are paired through the finally block, so the section is still
        // closed if the original throws.
        long start = Sections.beginProfiled(Sections.SUBMIT_ENTITIES);
        try {
            original.call(poseStack, levelRenderState, output);
        } finally {
            Sections.endProfiled(Sections.SUBMIT_ENTITIES, start);
        }
    }

    @WrapMethod(method = "submitBlockEntities")
    private void mobium$timeSubmitBlockEntities(PoseStack poseStack, LevelRenderState levelRenderState,
                                                SubmitNodeCollector submitNodeCollector, Operation<Void> original) {
        // Counts the block entity render states about to be submitted; unlike the flag below, this
        // value stays set after the call.
        Sections.blockEntities = levelRenderState.blockEntityRenderStates.size();
        long start = Sections.beginProfiled(Sections.SUBMIT_BLOCK_ENTITIES);
        // Raised only around the original call. ModelSubmitMixin copies this flag into each model
        // submit created meanwhile, which tags it as a block entity submit.
        Sections.submittingBlockEntities = true;
        try {
            original.call(poseStack, levelRenderState, submitNodeCollector);
        } finally {
            // Lowered in finally, even on exceptions, so that later submits, such as entity ones,
            // are not tagged as block entity submits.
            Sections.submittingBlockEntities = false;
            Sections.endProfiled(Sections.SUBMIT_BLOCK_ENTITIES, start);
        }
    }

    /**
     * The prepare section covers vanilla prepareFrame plus StaticCache.prepare, and inLevelPrepare marks
     * that span.
     */
    @WrapOperation(method = "render", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/client/renderer/feature/FeatureRenderDispatcher;prepareFrame(Lnet/minecraft/client/renderer/SubmitNodeStorage;)Lnet/minecraft/client/renderer/feature/FeatureRenderDispatcher$PreparedFrame;"))
    private FeatureRenderDispatcher.PreparedFrame mobium$timePrepare(FeatureRenderDispatcher dispatcher, SubmitNodeStorage storage,
                                             Operation<FeatureRenderDispatcher.PreparedFrame> original) {
        long start = Sections.beginProfiled(Sections.PREPARE);
        Sections.inLevelPrepare = true;
        try {
            // The vanilla frame is prepared first and returned unchanged; StaticCache.prepare runs
            // after it, inside the same timed and flagged span.
            FeatureRenderDispatcher.PreparedFrame frame = original.call(dispatcher, storage);
            // The camera position is read from the shadowed level render state, because no
            // argument of this call carries it.
            Vec3 camera = levelRenderState.cameraRenderState.pos;
            StaticCache.prepare(camera.x, camera.y, camera.z);
            return frame;
        } finally {
            Sections.inLevelPrepare = false;
            Sections.endProfiled(Sections.PREPARE, start);
        }
    }

    /**
     * Draws cached objects right after the vanilla solid pass, in the same render pass. The time
     * goes to the draw section, which PreparedFrameMixin also uses.
     */
    @Inject(method = "executeSolid", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/client/renderer/feature/FeatureRenderDispatcher$PreparedFrame;executeSolid(Lcom/mojang/renderpearl/api/commands/RenderPass;)V",
        shift = At.Shift.AFTER))
    private void mobium$drawCachedObjects(ChunkSectionsToRender chunkSectionsToRender,
                                          FeatureRenderDispatcher.PreparedFrame featureFrame, RenderPass renderPass,
                                          CallbackInfo ci) {
        // Timed with the plain begin and end into DRAW rather than into a profiled section of its
        // own, so it adds to the same total as the phase executions.
        long start = Sections.begin();
        StaticCache.draw(renderPass);
        Sections.end(Sections.DRAW, start);
    }
}
