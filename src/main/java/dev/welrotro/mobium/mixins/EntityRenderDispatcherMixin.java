package dev.welrotro.mobium.mixins;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.welrotro.mobium.cache.EntityStateSource;
import dev.welrotro.mobium.cache.StaticCache;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tells each extracted render state its entity, and skips vanilla submission of entities drawn
 * from {@link StaticCache}.
 */
@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {
    @Inject(method = "extractEntity", at = @At("RETURN"))
    private void mobium$rememberEntity(Entity entity, float partialTick, CallbackInfoReturnable<EntityRenderState> cir) {
        if (cir.getReturnValue() != null) ((EntityStateSource) cir.getReturnValue()).mobium$setEntity(entity);
    }

    @Inject(method = "submit", at = @At("HEAD"), cancellable = true)
    private void mobium$drawCached(EntityRenderState state, CameraRenderState camera, double x, double y, double z,
                                   PoseStack poseStack, SubmitNodeCollector collector, CallbackInfo ci) {
        if (StaticCache.active && StaticCache.entity((EntityRenderDispatcher) (Object) this, state)) ci.cancel();
    }
}
