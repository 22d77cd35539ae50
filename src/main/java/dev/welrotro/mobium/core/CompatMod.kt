/*
 * Known mods, each with its loader mod id and a display name for log lines; Compat records which
 * are loaded and their versions.
 */
package dev.welrotro.mobium.core

/** Mods Mobium reads for, rather than replaces. */
enum class CompatMod(val modId: String, val displayName: String) {
    SODIUM("sodium", "Sodium"),
    IRIS("iris", "Iris"),
    EMF("entity_model_features", "Entity Model Features"),
    ETF("entity_texture_features", "Entity Texture Features"),
    ENTITY_CULLING("entityculling", "Entity Culling"),
    MOD_MENU("modmenu", "Mod Menu"),
}
