package dev.welrotro.mobium.debug.selfcheck

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import net.irisshaders.iris.Iris

/**
 * Iris selection helpers for shaderpack self-check scenarios.
 */
object IrisCheck {

    /** First Iris shader pack zip in the shaderpacks directory (alphabetical, deterministic). */
    fun firstPack(): String? {
        val dir = Iris.getShaderpacksDirectory()
        if (!Files.isDirectory(dir)) return null
        // use closes the directory stream, which holds an open handle.
        Files.list(dir).use { stream ->
            return stream
                .map { it.fileName.toString() }
                .filter { it.endsWith(".zip") }
                .sorted()
                .findFirst()
                .orElse(null)
        }
    }

    /**
     * Seeds [pack]'s Iris options file with the given [options], makes it current and
     * shaders-enabled, and reloads the pipeline. Returns a restore action that puts the previous
     * pack, shader toggle, and (if any) the pack's original options file back and reloads again.
     */
    fun select(pack: String, options: Map<String, String>): () -> Unit {
        val config = Iris.getIrisConfig()
        val previousPack = config.getShaderPackName().orElse(null)
        val previouslyEnabled = config.areShadersEnabled()

        val optionsFile = Iris.getShaderpacksDirectory().resolve("$pack.txt")
        val backup = optionsFile.resolveSibling("$pack.txt.mobium-backup")
        val hadOptions = Files.exists(optionsFile)
        // REPLACE_EXISTING lets a backup left behind by an earlier run be overwritten instead of
        // making the copy throw.
        if (hadOptions) Files.copy(optionsFile, backup, StandardCopyOption.REPLACE_EXISTING)
        // Default write options truncate the file, so the seeded file holds only the given
        // options, one key=value per line.
        Files.write(optionsFile, options.map { (key, value) -> "$key=$value" })

        config.setShaderPackName(pack)
        config.setShadersEnabled(true)
        config.save()
        Iris.reload()

        return {
            config.setShaderPackName(previousPack)
            config.setShadersEnabled(previouslyEnabled)
            config.save()
            // The options file is put back before the reload, so the reload runs after every file
            // is restored.
            restoreOptions(optionsFile, backup, hadOptions)
            Iris.reload()
        }
    }

    /** Moves the backup back over the options file, or deletes the seeded file if there was none. */
    private fun restoreOptions(optionsFile: Path, backup: Path, hadOptions: Boolean) {
        if (hadOptions) {
            // Moving the backup consumes it, so no backup file is left behind.
            Files.move(backup, optionsFile, StandardCopyOption.REPLACE_EXISTING)
        } else {
            Files.deleteIfExists(optionsFile)
        }
    }

}
