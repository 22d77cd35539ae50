/*
 * Maps entity types to the caching rule that handles them, and tests whether a render state has
 * any per-frame extras.
 */
package dev.welrotro.mobium.cache

import java.util.IdentityHashMap

import kotlin.jvm.JvmStatic

import net.minecraft.client.renderer.entity.state.EntityRenderState
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.EntityTypes

object EntityPolicy {
    /**
     * Keyed by identity on the type objects; any unregistered type gets no rule, and ruleFor
     * returns null.
     */
    private val rules = IdentityHashMap<EntityType<*>, EntityRule>()

    init {
        rules[EntityTypes.ITEM_FRAME] = ItemFrames
        rules[EntityTypes.GLOW_ITEM_FRAME] = ItemFrames
        rules[EntityTypes.ARMOR_STAND] = ArmorStands
        rules[EntityTypes.BLOCK_DISPLAY] = Displays
        rules[EntityTypes.ITEM_DISPLAY] = Displays
    }

    @JvmStatic
    fun ruleFor(entity: Entity): EntityRule? = rules[entity.type]

    /**
     * Any outline colour, name tag, leash or passenger offset makes a state not plain.
     */
    @JvmStatic
    fun isPlain(state: EntityRenderState): Boolean = state.outlineColor == 0 &&
        state.nameTag == null &&
        state.leashStates == null &&
        state.passengerOffset == null
}
