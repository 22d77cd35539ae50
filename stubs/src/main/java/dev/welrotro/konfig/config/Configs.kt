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

/** Every registered config file, in registration order. */
val configFiles: List<ConfigFile<*>> get() = files

/** Registers the config of type [T] at [path] and returns its loaded value (see [loadConfig]). */
inline fun <reified T : Any> registerConfig(
    path: Path,
    currentVersion: Int,
    defaultInstance: T,
    noinline migration: (json: Json, jsonTree: JsonElement, version: Int?) -> T? = { _, _, _ -> null },
    json: Json = defaultJson,
): T = registerConfig(ConfigFile(T::class, serializer<T>(), json, defaultInstance, ConfigSettings(path, currentVersion, migration)))

/** Registers [file], replacing an earlier registration of the same type, and loads it. */
fun <T : Any> registerConfig(file: ConfigFile<T>): T {
    files.removeAll { it.type == file.type }
    files += file
    return loadConfig(file)
}

/**
 * Reads [file], and always leaves it written in the current version:
 * - no file: the defaults are written;
 * - a wrapper that decodes: its config is used (whatever version it names);
 * - text that is not a JSON object: the defaults are written;
 * - unversioned (bare config) or another version: the migration gets the bare config, or the
 *   wrapper's `config`, and the stored version (null when unversioned); a null result means the
 *   defaults;
 * - the current version that does not decode: the defaults are written.
 */
fun <T : Any> loadConfig(file: ConfigFile<T>): T {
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

/** Writes [value] to its registered file, wrapped with the current version. */
fun <T : Any> saveConfig(value: T) {
    @Suppress("UNCHECKED_CAST")
    val file = files.firstOrNull { it.type == value::class } as? ConfigFile<T>
        ?: throw IllegalArgumentException("No config for class ${value::class.simpleName} found!")
    write(file, value)
}

private fun <T : Any> write(file: ConfigFile<T>, value: T): T {
    val path = file.settings.path
    path.toAbsolutePath().parent?.createDirectories()
    path.writeText(file.json.encodeToString(Konfig.serializer(file.serializer), Konfig(file.settings.currentVersion, value)))
    return value
}
