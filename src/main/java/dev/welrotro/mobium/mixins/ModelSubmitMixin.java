/*
 * Copies Sections.submittingBlockEntities into each new model submit when its constructor returns.
 * The copy is exposed through TimedSubmit, so code handling the submit later can tell block entity
 * submits from the rest.
 */
package dev.welrotro.mobium.mixins;

import dev.welrotro.mobium.debug.Sections;
import dev.welrotro.mobium.debug.TimedSubmit;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Remembers, at creation time, whether this submit was issued while block entities were being submitted. */
@Mixin(ModelFeatureRenderer.Submit.class)
public class ModelSubmitMixin implements TimedSubmit {
    /**
     * Defaults to false, which is also the value kept for any submit built outside block entity
     * submission.
     */
    @Unique
    private boolean mobium$blockEntity;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void mobium$rememberOrigin(CallbackInfo ci) {
        // Captured once, so later changes to the flag do not touch this submit; this is why
        // LevelRendererMixin only needs to hold the flag up during submission.
        mobium$blockEntity = Sections.submittingBlockEntities;
    }

    @Override
    public boolean mobium$isBlockEntity() {
        return mobium$blockEntity;
    }
}
