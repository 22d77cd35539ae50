package dev.welrotro.mobium.core

/**
 * Alles, was [ModuleRules.resolve] zur Auflösung braucht, gesammelt als
 * reine Daten.
 */
data class ModuleEnvironment(
    /** Erkannte Backend-Familie; `null`, solange keine erkannt ist. */
    val backend: GraphicsBackend?,
    /** Compute-Pfad verfügbar: Voraussetzung für [Module.PART_TRANSFORM]. */
    val compute: Boolean,
    /** Iris-Shaderpack aktiv. */
    val shaderPack: Boolean,
    /** [AbToggle] steht auf AUS: Mobium ist komplett abgeschaltet. */
    val abOff: Boolean,
    /** Von Konflikt-Mods überdeckte Module ([Compat.overlaps]) mit Zusatztext. */
    val overlaps: Map<Module, String> = emptyMap(),
    /** Von [Fallback] als gescheitert gemeldete Module mit Zusatztext. */
    val failures: Map<Module, String> = emptyMap(),
)
