package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.konfig.config.ConfigFile
import dev.welrotro.konfig.config.Konfig
import dev.welrotro.konfig.config.configFiles
import dev.welrotro.mobium.config.Config
import kotlin.io.path.createDirectories
import kotlin.io.path.createFile
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object SelfCheck {

    /** Reads and decodes the saved config file, migrating it if needed. */
    private fun savedConfig(): Config {
        // Throws when no ConfigFile is registered for Config.
        val file = configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
            ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")
        val json = file.json
        val default = file.defaultInstance
        val path = file.settings.path

        // On first run, the parent directories and the file are created, and the defaults are
        // written with the current version.
        if (!path.exists()) {
            path.parent.createDirectories()
            path.createFile()
            (configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
                ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")).let { freshFile ->
                freshFile.settings.path.writeText(
                    freshFile.json.encodeToString(
                        Konfig.serializer(Config.serializer()),
                        Konfig(freshFile.settings.currentVersion, default),
                    ),
                )
            }
            return default
        }

        val fileText = path.readText()
        // A file that decodes as a wrapper is rewritten with the current version, even if its
        // stored version differs. No migration runs on this path.
        val legacyDecoded = runCatching {
            val konfig = json.decodeFromString(Konfig.serializer(Config.serializer()), fileText)
            (configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
                ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")).let { freshFile ->
                freshFile.settings.path.writeText(
                    freshFile.json.encodeToString(Konfig.serializer(Config.serializer()), Konfig(freshFile.settings.currentVersion, konfig.config)),
                )
            }
            konfig.config
        }.getOrElse {
            // Text that is not valid JSON at all is overwritten with defaults.
            val document = runCatching { file.json.parseToJsonElement(fileText) }.getOrNull()
                ?: return (configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
                    ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")).let { freshFile ->
                    freshFile.settings.path.writeText(
                        freshFile.json.encodeToString(Konfig.serializer(Config.serializer()), Konfig(freshFile.settings.currentVersion, file.defaultInstance)),
                    )
                    file.defaultInstance
                }

            // A top-level value that is not a JSON object makes jsonObject throw here, and that
            // exception escapes this method. A missing or non-integer "version" becomes null.
            val storedVersion = document.jsonObject["version"]?.jsonPrimitive?.intOrNull
            val currentVersion = file.settings.currentVersion

            if (storedVersion == null || storedVersion != currentVersion) {
                // Unversioned files are the bare config; versioned ones wrap it under "config"
                val migrationSource = if (storedVersion == null) document else document.jsonObject["config"] ?: document
                // storedVersion is null for unversioned files, so the migration must accept a
                // missing version.
                val migrated = file.settings.migration(file.json, migrationSource, storedVersion)

                return (configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
                    ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")).let { freshFile ->
                    freshFile.settings.path.writeText(
                        freshFile.json.encodeToString(
                            Konfig.serializer(Config.serializer()),
                            Konfig(
                                freshFile.settings.currentVersion,
                                (migrated as? Config) ?: file.defaultInstance,
                            ),
                        ),
                    )
                    migrated as? Config ?: file.defaultInstance
                }
            }

            // The version matches but the wrapper did not decode, so the stored content is
            // discarded and defaults are written and returned.
            return (configFiles.firstOrNull { it.type == Config::class } as? ConfigFile<Config>
                ?: throw IllegalArgumentException("No config for class ${Config::class.simpleName} found!")).let { freshFile ->
                freshFile.settings.path.writeText(
                    freshFile.json.encodeToString(Konfig.serializer(Config.serializer()), Konfig(freshFile.settings.currentVersion, file.defaultInstance)),
                )
                file.defaultInstance
            }
        }

        return legacyDecoded
    }

}
