package dev.welrotro.mobium.cache

/**
 * Mirror of [CachedBlockEntity] for entities: back-pointer from an entity to
 * its cache entry, held as Any.
 */
interface CachedEntity {
    /**
     * The entry is untyped, so callers must cast it back themselves.
     */
    fun `mobium$cacheEntry`(): Any?

    fun `mobium$setCacheEntry`(entry: Any?)
}
