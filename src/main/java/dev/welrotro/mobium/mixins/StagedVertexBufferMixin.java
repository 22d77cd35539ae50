package dev.welrotro.mobium.mixins;

import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.welrotro.mobium.cache.CaptureConsumer;

import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Sends the feature renderers' vertices to {@link CaptureConsumer} while a capture runs. */
@Mixin(StagedVertexBuffer.class)
public class StagedVertexBufferMixin {
    @Inject(method = "getBuffer", at = @At("HEAD"), cancellable = true)
    private void mobium$capture(RenderType renderType, CallbackInfoReturnable<VertexConsumer> cir) {
        if (CaptureConsumer.active) cir.setReturnValue(CaptureConsumer.vertexBuilder(renderType));
    }
}
