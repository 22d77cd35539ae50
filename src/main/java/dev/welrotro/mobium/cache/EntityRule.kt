/*
 * Base for per-type caching rules: isStatic gates caching, store saves the inputs, and same
 * compares a new state against them.
 */
package dev.welrotro.mobium.cache

import net.minecraft.client.renderer.entity.state.EntityRenderState

abstract class EntityRule(key: String) : TypeRule(key) {
    abstract fun isStatic(state: EntityRenderState): Boolean
    abstract fun store(entry: EntityEntry, state: EntityRenderState): Boolean
    abstract fun same(entry: EntityEntry, state: EntityRenderState): Boolean
}
