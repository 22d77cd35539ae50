package dev.welrotro.mobium.cache

/**
 * A captured mesh placed in a bucket at a world origin. [firstVertex] is the member's first vertex in the
 * bucket.
 */
class BucketMember(
    @JvmField val mesh: CapturedMesh,
    @JvmField val originX: Double,
    @JvmField val originY: Double,
    @JvmField val originZ: Double
) {
    /** Frame in which the member was last visible; -1 until then. */
    @JvmField var visibleFrame = -1L
    /**
     * Starts at 0, which is also a valid vertex offset, so it does not show whether the member was
     * placed.
     */
    @JvmField var firstVertex = 0
}
