package dev.welrotro.mobium.cache

import kotlin.jvm.JvmField

/**
 * One cached scene object, e.g. a block entity, whose parts are pooled into
 * cache batches.
 */
abstract class CachedObject {
    /** Cached parts; [NO_PARTS] until any are stored. */
    @JvmField var parts: Array<EntryPart> = NO_PARTS

    /** Whether this object can be served from the cache. */
    @JvmField var cacheable: Boolean = false

    /** Size of the cached data in bytes. */
    @JvmField var bytes: Long = 0

    /** Frame the capture ran on. */
    @JvmField var capturedFrame: Long = 0

    /** Point until which this object counts as volatile. */
    @JvmField var volatileUntil: Long = 0

    /** Whether this object has been evicted. */
    @JvmField var evicted: Boolean = false

    /**
     * Centre coordinates come from each subclass.
     */
    abstract fun centerX(): Double
    abstract fun centerY(): Double
    abstract fun centerZ(): Double

    /** Stamp every part's batch member with [frame] and mark its bucket visible. */
    fun markVisible(frame: Long) {
        // With NO_PARTS this loop does nothing.
        for (part in parts) {
            part.member.visibleFrame = frame
            // A bucket shared by several parts is marked once per part.
            StaticCache.markVisible(part.bucket)
        }
    }

    /** Frame this object was last seen on. */
    @JvmField var seenFrame: Long = 0
}
