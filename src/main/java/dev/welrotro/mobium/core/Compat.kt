package dev.welrotro.mobium.core

import net.fabricmc.loader.api.FabricLoader

/**
 * Loader and compatibility registry: which known mods are loaded, in which
 * version, and which of them overlap Mobium's modules.
 */
object Compat {
    const val LOADER = "fabric"

    private val versions = HashMap<CompatMod, String>()
    private val overlapping = ArrayList<OverlappingMod>()

    /** Scans the loader for the known and the overlapping mods. */
    fun detect() {
        // Both collections are cleared first, so a repeated detect() never keeps entries for mods
        // that are no longer found.
        versions.clear()
        for (mod in CompatMod.entries) {
            modVersion(mod.modId)?.let { versions[mod] = it }
        }
        overlapping.clear()
        for (mod in OverlappingMod.entries) {
            if (modVersion(mod.modId) != null) overlapping.add(mod)
        }
    }

    fun isLoaded(mod: CompatMod): Boolean = mod in versions

    /** The overlapping mod responsible per affected module, first one wins. */
    fun overlaps(): Map<Module, String> {
        val result = HashMap<Module, String>()
        for (mod in overlapping) {
            // When two overlapping mods name the same module, the earlier one in enum order keeps
            // it. describe() still lists both.
            for (module in mod.modules) result.putIfAbsent(module, mod.displayName)
        }
        return result
    }

    /** One line for the log naming every integration in play. */
    fun describe(): String {
        val parts = ArrayList<String>()
        for (mod in CompatMod.entries) {
            // versions[mod] is non-null here because isLoaded just checked the key.
            if (isLoaded(mod)) parts.add("${mod.displayName} ${versions[mod]}")
        }
        for (mod in overlapping) {
            val modules = mod.modules.joinToString { it.key }
            parts.add("${mod.displayName} (overlaps $modules)")
        }
        // With nothing detected the line reads "none". Otherwise parts are joined with the default
        // ", " separator.
        return parts.ifEmpty { listOf("none") }.joinToString()
    }

    /**
     * Read once, on first access.
     */
    val isDevelopment: Boolean by lazy { FabricLoader.getInstance().isDevelopmentEnvironment }

    /**
     * Null when the mod is not loaded.
     */
    fun modVersion(modId: String): String? =
        FabricLoader.getInstance().getModContainer(modId)
            .map { it.metadata.version.friendlyString }
            .orElse(null)
}
