/*
 * Ties StaticCache and the debug timers to the level extraction cycle. The cache is cleared
 * whenever the level is set or everything is marked changed, and beginFrame runs at the start of
 * each extraction. The entity and block entity extraction steps are each timed into their own
 * Sections entry.
 */
package dev.welrotro.mobium.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.welrotro.mobium.cache.StaticCache;
import dev.welrotro.mobium.debug.Sections;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelExtractor.class)
public class LevelExtractorMixin {
    /**
     * Runs at RETURN, so the clear comes after vanilla has finished setLevel or allChanged.
     * Declaring only CallbackInfo lets one handler serve both targets despite their different
     * parameters.
     */
    @Inject(method = {"setLevel", "allChanged"}, at = @At("RETURN"))
    private void mobium$clearCache(CallbackInfo ci) {
        StaticCache.clear();
    }

    /**
     * Placed at HEAD of extract, so StaticCache.beginFrame runs before anything else inside
     * extract.
     */
    @Inject(method = "extract", at = @At("HEAD"))
    private void mobium$beginFrame(DeltaTracker deltaTracker, Camera camera, float worldPartialTicks,
                                   CallbackInfo ci) {
        StaticCache.beginFrame();
    }

    /**
     * beginProfiled returns a start timestamp that must be handed back to endProfiled with the
     * same section constant.
     */
    @WrapMethod(method = "extractVisibleEntities")
    private void mobium$timeExtractEntities(Camera camera, Frustum frustum, DeltaTracker deltaTracker,
                                            LevelRenderState output, Operation<Void> original) {
        // The finally block ends the timing even if the original throws.
        long start = Sections.beginProfiled(Sections.EXTRACT_ENTITIES);
        try {
            original.call(camera, frustum, deltaTracker, output);
        } finally {
            Sections.endProfiled(Sections.EXTRACT_ENTITIES, start);
        }
    }

    @WrapMethod(method = "extractVisibleBlockEntities")
    private void mobium$timeExtractBlockEntities(Camera camera, float deltaPartialTick,
                                                 LevelRenderState levelRenderState, Operation<Void> original) {
        // Timed the same way as entity extraction.
        long start = Sections.beginProfiled(Sections.EXTRACT_BLOCK_ENTITIES);
        try {
            original.call(camera, deltaPartialTick, levelRenderState);
        } finally {
            Sections.endProfiled(Sections.EXTRACT_BLOCK_ENTITIES, start);
        }
    }
}
