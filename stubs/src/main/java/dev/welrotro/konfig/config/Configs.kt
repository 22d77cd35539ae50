// Stand-in for the maker's konfig library (dev.welrotro.konfig): registering, loading and saving config files.
package dev.welrotro.konfig.config

import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.serializer

/** Pretty, with every field written; unknown keys fail a decode, so stale contents go through the migration. */
val defaultJson: Json = Json {
    prettyPrint = true
    encodeDefaults = true
}

private val files = ArrayList<ConfigFile<*>>()

val configFiles: List<ConfigFile<*>> get() = files

inline fun <reified T : Any> registerConfig(
    path: Path,
    currentVersion: Int,
    defaultInstance: T,
    noinline migration: (json: Json, jsonTree: JsonElement, version: Int?) -> T?,
): T = registerConfig(ConfigFile(T::class, serializer<T>(), defaultJson, defaultInstance, ConfigSettings(path, currentVersion, migration)))

/** Registers [file], replacing an earlier registration of the same type, and loads it. */
fun <T : Any> registerConfig(file: ConfigFile<T>): T {
    files.removeAll { it.type == file.type }
    files += file
    return loadConfig(file)
}

/**
 * Reads [file] and leaves it written in the current version: a wrapper that decodes keeps its config; an
 * unversioned (bare) config or another version goes through the migration; anything else gives the defaults.
 */
private fun <T : Any> loadConfig(file: ConfigFile<T>): T {
    val path = file.settings.path
    if (!path.exists()) return write(file, file.defaultInstance)
    val text = path.readText()
    val wrapper = runCatching { file.json.decodeFromString(Konfig.serializer(file.serializer), text) }.getOrNull()
    if (wrapper != null) return write(file, wrapper.config)

    val document = runCatching { file.json.parseToJsonElement(text) }.getOrNull() as? JsonObject
        ?: return write(file, file.defaultInstance)
    val storedVersion = (document["version"] as? JsonPrimitive)?.intOrNull
    if (storedVersion == file.settings.currentVersion) return write(file, file.defaultInstance)

    val source = if (storedVersion == null) document else document["config"] ?: document
    val migrated = runCatching { file.settings.migration(file.json, source, storedVersion) }.getOrNull()
    return write(file, migrated ?: file.defaultInstance)
}

fun <T : Any> saveConfig(value: T) {
    @Suppress("UNCHECKED_CAST")
    write(files.first { it.type == value::class } as ConfigFile<T>, value)
}

private fun <T : Any> write(file: ConfigFile<T>, value: T): T {
    val path = file.settings.path
    path.toAbsolutePath().parent?.createDirectories()
    path.writeText(file.json.encodeToString(Konfig.serializer(file.serializer), Konfig(file.settings.currentVersion, value)))
    return value
}
