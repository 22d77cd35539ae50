/*
 * Holds serializable on/off flags, all true by default, for eight kinds of block and entity
 * content, and exposes each one as a mutable property reference under a snake_case key.
 */
package dev.welrotro.mobium.config

import kotlinx.serialization.Serializable
import kotlin.reflect.KMutableProperty0

@Serializable
data class CacheTypes(
    var chests: Boolean = true,
    var signs: Boolean = true,
    var skulls: Boolean = true,
    var decoratedPots: Boolean = true,
    var shelves: Boolean = true,
    var itemFrames: Boolean = true,
    var armorStands: Boolean = true,
    var displayEntities: Boolean = true,
) {

    /**
     * Builds a new list on each call, in this fixed order; each reference is bound to this
     * instance, so setting it changes this object's field.
     */
    fun switches(): List<Pair<String, KMutableProperty0<Boolean>>> {
        return listOf(
            "chests" to this::chests,
            "signs" to this::signs,
            "skulls" to this::skulls,
            "decorated_pots" to this::decoratedPots,
            "shelves" to this::shelves,
            "item_frames" to this::itemFrames,
            "armor_stands" to this::armorStands,
            "display_entities" to this::displayEntities,
        )
    }

}
