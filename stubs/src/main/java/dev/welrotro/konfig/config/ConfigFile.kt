// Stand-in for the maker's konfig library (dev.welrotro.konfig): one registered config file and its settings.
package dev.welrotro.konfig.config

import java.nio.file.Path
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Where a config lives, its current version, and how older or unversioned contents become a value (null: defaults). */
class ConfigSettings<T : Any>(
    val path: Path,
    val currentVersion: Int,
    val migration: (json: Json, jsonTree: JsonElement, version: Int?) -> T?,
)

class ConfigFile<T : Any>(
    val type: KClass<T>,
    val serializer: KSerializer<T>,
    val json: Json,
    val defaultInstance: T,
    val settings: ConfigSettings<T>,
)
