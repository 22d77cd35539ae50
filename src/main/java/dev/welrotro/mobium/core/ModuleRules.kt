package dev.welrotro.mobium.core

import dev.welrotro.mobium.config.Config
import dev.welrotro.mobium.config.LodPreset

/**
 * Die reine Entscheidungslogik: [resolve] bildet Konfiguration und
 * [ModuleEnvironment] auf einen [ModuleStatus] pro Modul ab.
 * Zustandslos, ohne Nebeneffekt:
 * `(Config, ModuleEnvironment) -> Map<Module, ModuleStatus>`.
 *
 * Die Reihenfolge der Regeln legt fest, welcher Grund für AUS gemeldet wird:
 * jedes inaktive Modul bekommt genau einen.
 */
object ModuleRules {
    /**
     * Every Module entry gets a status, so callers may read the map with getValue.
     */
    fun resolve(config: Config, environment: ModuleEnvironment): Map<Module, ModuleStatus> = Module.entries.associateWith { resolve(it, config, environment) }

    fun resolve(module: Module, config: Config, environment: ModuleEnvironment): ModuleStatus {
        // Gescheiterte Module ([Fallback]) gehen vor allem anderen.
        environment.failures[module]?.let { return off(module, OffReason.FAILED, it) }
        // Checked before the module's own switch, so a globally disabled mod reports GLOBAL_SWITCH
        // rather than CONFIG.
        if (!config.enabled) return off(module, OffReason.GLOBAL_SWITCH)
        if (environment.abOff) return off(module, OffReason.AB_TOGGLE)
        // Exhaustive over Module, so a new entry won't compile until it gets its own switch here.
        val configured = when (module) {
            Module.STATIC_CACHE -> config.cache.enabled
            Module.PART_TRANSFORM -> config.parts.enabled
            Module.ANIMATION_LOD -> config.lod.preset != LodPreset.OFF
        }
        if (!configured) return off(module, OffReason.CONFIG)
        // Von einer Konflikt-Mod überdeckte Module bleiben aus.
        environment.overlaps[module]?.let { return off(module, OffReason.OVERLAP, it) }
        // Module laufen bisher nur unter OpenGL; Detail ist das erkannte Backend.
        if (environment.backend != GraphicsBackend.OPENGL) {
            // A null backend, meaning none detected yet, also ends here, with an empty detail.
            return off(module, OffReason.BACKEND, environment.backend?.name?.lowercase().orEmpty())
        }
        // Nur der statische Cache ist bereits umgesetzt.
        return when (module) {
            Module.STATIC_CACHE -> ModuleStatus(module, null)
            // Ohne Compute-Support bleibt das Part-Transform-Modul AUS.
            Module.PART_TRANSFORM -> if (!environment.compute) off(module, OffReason.NO_COMPUTE) else off(module, OffReason.NOT_BUILT)
            Module.ANIMATION_LOD -> off(module, OffReason.NOT_BUILT)
        }
    }

    private fun off(module: Module, reason: OffReason, detail: String = "") = ModuleStatus(module, reason, detail)
}
