/*
 * Serializable parts settings: an on/off flag, enabled by default, plus excluded entity strings.
 */
package dev.welrotro.mobium.config

import kotlinx.serialization.Serializable

@Serializable
data class PartsConfig(
    var enabled: Boolean = true,
    var excludedEntities: MutableList<String> = mutableListOf(),
) {
    fun deepCopy(): PartsConfig {
        // A new list is needed because a data-class copy would share the mutable one.
        return copy(excludedEntities = excludedEntities.toMutableList())
    }
}
