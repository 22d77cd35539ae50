/*
 * Hooks the client chunk cache's light update handler and passes the updated section's x, y and z
 * coordinates to StaticCache before vanilla handles the update.
 */
package dev.welrotro.mobium.mixins;

import dev.welrotro.mobium.cache.StaticCache;

import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.LightLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Forwards section light updates to {@link StaticCache}. */
@Mixin(ClientChunkCache.class)
public class ClientChunkCacheMixin {
    @Inject(method = "onLightUpdate", at = @At("HEAD"))
    private void mobium$onLightUpdate(LightLayer layer, SectionPos pos, CallbackInfo ci) {
        // The light layer is ignored, so block and sky light updates reach the cache alike, and
        // the call is made whether or not StaticCache.active is set.
        StaticCache.onLightUpdate(pos.x(), pos.y(), pos.z());
    }
}
