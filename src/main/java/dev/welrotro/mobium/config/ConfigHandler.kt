/*
 * Holds the current settings in a mutable top-level variable and turns older stored JSON into a
 * Config. applyConfig swaps the variable, saves it, then refreshes module states. migrate chooses
 * a path by stored version, returning null when none applies or decoding throws.
 */
package dev.welrotro.mobium.config

import dev.welrotro.konfig.config.saveConfig
import dev.welrotro.mobium.core.ModuleStates
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

var config = Config()

const val CONFIG_VERSION = 4

fun applyConfig(value: Config) {
    config = value

    saveConfig(config)

    ModuleStates.refresh("settings changed")
}

fun migrate(json: Json, jsonTree: JsonElement, version: Int?): Config? = runCatching {
    when (version) {
        1, 2 -> migrateVersion1(jsonTree)
        3 -> migrateVersion3(json, jsonTree)
        else -> null
    }
}.getOrNull()

/**
 * Only enabled survives; a missing or non-boolean value becomes true and every section takes
 * defaults.
 */
private fun migrateVersion1(jsonTree: JsonElement): Config = Config(
    enabled = jsonTree.jsonObject["enabled"]
        ?.let { element -> element.jsonPrimitive.booleanOrNull }
        ?: true,
)

// Drops the "prototype" cache entry and the "beds" cache type before decoding.
private fun migrateVersion3(json: Json, jsonTree: JsonElement): Config {
    val root = jsonTree.jsonObject
    // Without a cache object nothing needs stripping, so root decodes unchanged.
    val cache = root["cache"] as? JsonObject ?: return json.decodeFromJsonElement(Config.serializer(), root)
    val types = cache["types"] as? JsonObject
    // Example: cache {prototype, types {beds, x}} becomes cache {types {x}}; other root keys stay.
    val migratedCache = JsonObject(
        cache - "prototype" + if (types == null) {
            emptyMap()
        } else {
            mapOf("types" to JsonObject(types - "beds"))
        },
    )

    return json.decodeFromJsonElement(Config.serializer(), JsonObject(root + ("cache" to migratedCache)))
}
