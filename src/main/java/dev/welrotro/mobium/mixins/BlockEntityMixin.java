/*
 * Adds a slot to every block entity where StaticCache can keep an entry of its own, read and
 * written through the CachedBlockEntity methods. When the block entity is removed, it is passed to
 * StaticCache.onRemoved, but only while StaticCache.active is set.
 */
package dev.welrotro.mobium.mixins;

import dev.welrotro.mobium.cache.CachedBlockEntity;
import dev.welrotro.mobium.cache.StaticCache;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Carries the {@link StaticCache} back-pointer and notifies the cache when the block entity is
 * removed.
 */
@Mixin(BlockEntity.class)
public class BlockEntityMixin implements CachedBlockEntity {
    /**
     * Typed as Object, so the block entity does not depend on the entry's type; it stays null
     * until an entry is set.
     */
    @Unique
    private @Nullable Object mobium$cacheEntry;

    @Override
    public @Nullable Object mobium$cacheEntry() {
        return mobium$cacheEntry;
    }

    @Override
    public void mobium$setCacheEntry(@Nullable Object entry) {
        this.mobium$cacheEntry = entry;
    }

    @Inject(method = "setRemoved", at = @At("HEAD"))
    private void mobium$dropCached(CallbackInfo ci) {
        // The hook sits at HEAD of setRemoved, so the cache hears of the removal before vanilla's
        // removal code runs. The cast goes through Object because this class is not a BlockEntity
        // at compile time.
        if (StaticCache.active) StaticCache.onRemoved((BlockEntity) (Object) this);
    }
}
