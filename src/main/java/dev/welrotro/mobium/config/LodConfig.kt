/*
 * Serializable LOD settings: a preset plus a list of excluded entity strings.
 */
package dev.welrotro.mobium.config

import kotlinx.serialization.Serializable

@Serializable
data class LodConfig(
    var preset: LodPreset = LodPreset.OFF,
    var excludedEntities: MutableList<String> = mutableListOf(),
) {
    fun deepCopy(): LodConfig {
        // The list is copied so that edits to the copy leave this instance's list untouched.
        return copy(excludedEntities = excludedEntities.toMutableList())
    }
}
