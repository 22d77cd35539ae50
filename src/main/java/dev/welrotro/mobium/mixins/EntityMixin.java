/*
 * Adds to every entity a nullable slot that the cache can read and write through the CachedEntity
 * methods. It mirrors the block entity slot but has no removal hook.
 */
package dev.welrotro.mobium.mixins;

import dev.welrotro.mobium.cache.CachedEntity;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Carries a cache entry back-pointer on every entity.
 */
@Mixin(Entity.class)
public class EntityMixin implements CachedEntity {
    /**
     * Left as Object so the entity does not depend on the entry's type; it is null until an entry
     * is set.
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
}
