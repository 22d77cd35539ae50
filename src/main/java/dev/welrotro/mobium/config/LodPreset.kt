/*
 * Serializable choice of LOD preset; LodConfig starts with OFF.
 */
package dev.welrotro.mobium.config

import kotlinx.serialization.Serializable

@Serializable
enum class LodPreset {
    OFF,
    SUBTLE,
    AGGRESSIVE
}
