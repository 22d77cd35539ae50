package dev.welrotro.mobium.cache

import dev.welrotro.mobium.config.CacheTypes

/** Base for cache rules, identified by their config key. */
abstract class TypeRule(@JvmField val key: String) {
    /** Whether this rule may be used. */
    @JvmField
    var allowed: Boolean = false

    abstract fun enabled(types: CacheTypes): Boolean
}
