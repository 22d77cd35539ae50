package dev.welrotro.mobium.core

/**
 * The three draw-path offload modules. A failure takes down only the
 * module it hit.
 */
enum class Module(val key: String) {
    /**
     * key feeds log lines, translation keys and byKey; renaming it changes all three.
     */
    STATIC_CACHE("static_cache"),
    PART_TRANSFORM("part_transform"),
    ANIMATION_LOD("animation_lod");

    val translationKey: String get() = "mobium.module.$key"

    companion object {
        /**
         * Null for an unknown key.
         */
        fun byKey(key: String): Module? = entries.firstOrNull { it.key == key }
    }
}
