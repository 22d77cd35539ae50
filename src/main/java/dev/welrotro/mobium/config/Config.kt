/*
 * Serializable root settings; every field has a default, so absent keys decode to defaults.
 */
package dev.welrotro.mobium.config

import kotlinx.serialization.Serializable

@Serializable
data class Config(
    var enabled: Boolean = true,
    var cache: CacheConfig = CacheConfig(),
    var parts: PartsConfig = PartsConfig(),
    var lod: LodConfig = LodConfig(),
) {
    /**
     * Copies every section through its own deepCopy.
     */
    fun deepCopy(): Config = copy(
        cache = cache.deepCopy(),
        parts = parts.deepCopy(),
        lod = lod.deepCopy(),
    )
}
