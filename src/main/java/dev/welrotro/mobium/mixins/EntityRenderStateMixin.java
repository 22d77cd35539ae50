/*
 * Adds to every entity render state a nullable entity reference, set and read through
 * EntityStateSource, so code holding only the render state can reach an entity.
 */
package dev.welrotro.mobium.mixins;

import dev.welrotro.mobium.cache.EntityStateSource;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Lets an entity render state point back at its entity.
 */
@Mixin(EntityRenderState.class)
public class EntityRenderStateMixin implements EntityStateSource {
    /**
     * Null until mobium$setEntity is called. Nothing in this class clears it, so it holds whatever
     * entity was last set.
     */
    @Unique
    private @Nullable Entity mobium$entity;

    @Override
    public @Nullable Entity mobium$entity() {
        return mobium$entity;
    }

    @Override
    public void mobium$setEntity(@Nullable Entity entity) {
        this.mobium$entity = entity;
    }
}
