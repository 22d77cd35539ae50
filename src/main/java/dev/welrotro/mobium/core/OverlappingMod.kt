package dev.welrotro.mobium.core

/**
 * Mods, die Fähigkeiten von Mobium bereits umsetzen: ist eine davon aktiv,
 * bleiben die betroffenen [modules] AUS ([OffReason.OVERLAP]).
 */
enum class OverlappingMod(
    val modId: String,
    val displayName: String,
    val modules: Set<Module>,
) {
    /**
     * Covers only the static cache. The other two modules are unaffected.
     */
    ENHANCED_BLOCK_ENTITIES("enhancedblockentities", "Enhanced Block Entities", setOf(Module.STATIC_CACHE)),

    /**
     * Covers two modules. Animation LOD stays unaffected.
     */
    VANILLATE("vanillate", "Vanillate (CrankShaft)", setOf(Module.STATIC_CACHE, Module.PART_TRANSFORM)),

    // Überdeckt alle drei Module.
    ACCELERATED_RENDERING(
        "acceleratedrendering",
        "Accelerated Rendering",
        setOf(Module.STATIC_CACHE, Module.PART_TRANSFORM, Module.ANIMATION_LOD),
    ),
}
