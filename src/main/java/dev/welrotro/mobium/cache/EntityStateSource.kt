/*
 * Accessor pair for attaching an entity and reading it back.
 */
package dev.welrotro.mobium.cache

import net.minecraft.world.entity.Entity

interface EntityStateSource {
    fun `mobium$entity`(): Entity?
    fun `mobium$setEntity`(entity: Entity?)
}
