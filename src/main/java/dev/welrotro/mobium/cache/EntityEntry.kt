/*
 * Holds one cached entity's position, light and rule-specific inputs, and checks whether a new
 * render state still matches them.
 */
package dev.welrotro.mobium.cache

import kotlin.jvm.JvmField

import net.minecraft.client.renderer.entity.state.EntityRenderState
import net.minecraft.world.entity.Entity

class EntityEntry(
    @JvmField val rule: EntityRule,
    @JvmField val entity: Entity,
    @JvmField val x: Double,
    @JvmField val y: Double,
    @JvmField val z: Double,
    @JvmField val light: Int
) : CachedObject() {
    @JvmField var inputs: Any? = null
    @JvmField var pendingState: EntityRenderState? = null
    @JvmField var rejection: String? = null

    /**
     * The cheap exact position and light checks run first; the rule's own comparison runs only if
     * they all pass.
     */
    fun matches(state: EntityRenderState): Boolean = state.x == x &&
        state.y == y &&
        state.z == z &&
        state.lightCoords == light &&
        rule.same(this, state)

    override fun centerX() = x
    override fun centerY() = y
    override fun centerZ() = z
}
