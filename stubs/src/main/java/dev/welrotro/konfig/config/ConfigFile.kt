// Stand-in for the maker's konfig library (dev.welrotro.konfig): one registered config file and its settings.
package dev.welrotro.konfig.config

import java.nio.file.Path
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Where a config lives, the version it is written in, and how older or unversioned contents are
 * turned into a value (null: not migratable, the defaults are used).
 */
class ConfigSettings<T : Any>(
    val path: Path,
    val currentVersion: Int,
    val migration: (json: Json, jsonTree: JsonElement, version: Int?) -> T?,
)

/** A config class registered with [registerConfig]. */
class ConfigFile<T : Any>(
    val type: KClass<T>,
    val serializer: KSerializer<T>,
    val json: Json,
    val defaultInstance: T,
    val settings: ConfigSettings<T>,
)
