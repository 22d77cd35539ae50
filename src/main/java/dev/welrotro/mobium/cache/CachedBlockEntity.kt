package dev.welrotro.mobium.cache

/**
 * Back-pointer from a block entity to its cache entry.
 */
interface CachedBlockEntity {
    /**
     * Backticked so the JVM method name carries the mobium$ prefix.
     */
    fun `mobium$cacheEntry`(): Any?

    fun `mobium$setCacheEntry`(entry: Any?)
}
