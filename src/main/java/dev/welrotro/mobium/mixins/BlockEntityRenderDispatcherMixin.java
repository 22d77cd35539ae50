/*
 * Wraps the dispatcher's extraction of a render state for one block entity. While
 * StaticCache.active is false, the original runs unchanged. Otherwise the call is handed to
 * StaticCache.extract together with the dispatcher, the camera position and the original
 * operation, and its return value, which may be null, becomes the result.
 */
package dev.welrotro.mobium.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.welrotro.mobium.cache.StaticCache;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Routes block entity render state extraction through {@link StaticCache} while the cache is active.
 */
@Mixin(BlockEntityRenderDispatcher.class)
public class BlockEntityRenderDispatcherMixin {
    /**
     * Shadowed so the dispatcher's own camera position can be passed to StaticCache.extract; the
     * wrapped method's arguments do not include it.
     */
    @Shadow
    private Vec3 cameraPos;

    @WrapMethod(method = "tryExtractRenderState(Lnet/minecraft/world/level/block/entity/BlockEntity;FLnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;Z)Lnet/minecraft/client/renderer/blockentity/state/BlockEntityRenderState;")
    private @Nullable BlockEntityRenderState mobium$cacheBlockEntities(BlockEntity blockEntity, float partialTicks,
                                                                       ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress,
                                                                       boolean isGloballyRendered, Operation<BlockEntityRenderState> original) {
        // With the cache off, vanilla extraction gets exactly the original arguments, so the
        // wrapper changes nothing.
        if (!StaticCache.active)
            return original.call(blockEntity, partialTicks, breakProgress, isGloballyRendered);
        // The null fills the argument slot between isGloballyRendered and the camera position. The
        // original Operation is passed along so the cache has access to vanilla extraction.
        return StaticCache.extract((BlockEntityRenderDispatcher) (Object) this, blockEntity, partialTicks, breakProgress,
            isGloballyRendered, null, cameraPos, original);
    }
}
