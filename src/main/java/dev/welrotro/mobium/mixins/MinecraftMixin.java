/*
 * Hooks the client's main loop. At the start of each runTick, the frame recorder gets the current
 * time and Validation is told a new frame began. At the end of each game tick, the key handler and
 * the benchmark suite are ticked with the client instance.
 */
package dev.welrotro.mobium.mixins;

import dev.welrotro.mobium.MobiumKeys;
import dev.welrotro.mobium.bench.BenchSuite;
import dev.welrotro.mobium.bench.FrameRecorder;
import dev.welrotro.mobium.debug.Validation;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MinecraftMixin {
    @Inject(method = "runTick", at = @At("HEAD"))
    private void mobium$frameStart(boolean advanceGameTime, CallbackInfo ci) {
        // The timestamp is taken at HEAD, so it marks the frame's start before any of vanilla's
        // work in runTick.
        FrameRecorder.onFrameStart(System.nanoTime());
        Validation.onFrameStart();
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void mobium$handleKeys(CallbackInfo ci) {
        // Placed at TAIL of tick, so keys are handled after vanilla's own tick logic, and key
        // handling runs before the benchmark suite ticks.
        MobiumKeys.tick((Minecraft) (Object) this);
        BenchSuite.tick((Minecraft) (Object) this);
    }
}
