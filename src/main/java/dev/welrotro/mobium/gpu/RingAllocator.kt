package dev.welrotro.mobium.gpu

/**
 * The sub-allocation arithmetic of [RingBuffer], with no GPU in it.
 *
 * Each slot is bump allocated from zero every time its frame starts, and its
 * capacity only ever grows.
 */
class RingAllocator(
    initialCapacity: Long,
    val alignment: Long = DEFAULT_ALIGNMENT,
    val slots: Int = FRAMES_IN_FLIGHT,
) {
    private val capacities = LongArray(slots) { initialCapacity }

    init {
        require(initialCapacity > 0) { "initial capacity must be positive, was $initialCapacity" }
        // alignment and (alignment - 1) is zero only for powers of two, which align's mask relies
        // on.
        require(alignment > 0 && alignment and (alignment - 1) == 0L) { "alignment must be a power of two, was $alignment" }
        require(slots > 0) { "need at least one slot" }
    }

    var slot: Int = 0
        private set

    var used: Long = 0
        private set

    fun capacity(slot: Int = this.slot) = capacities[slot]

    /** Starts the next slot's frame and returns it; the cursor is now at zero. */
    fun nextFrame(): Int {
        // Wraps around: with three slots, 0, 1, 2, 0.
        slot = (slot + 1) % slots
        used = 0
        return slot
    }

    /**
     * Reserves [bytes] and returns the offset, or -1 when the slot is full and
     * a grow is due.
     */
    fun allocate(bytes: Long): Long {
        require(bytes >= 0) { "negative size $bytes" }
        val offset = align(used)
        // A failed allocate leaves the cursor in place, so it can be retried after grow.
        if (offset + bytes > capacities[slot]) return -1
        used = offset + bytes
        return offset
    }

    /** The capacity that will fit another [bytes], doubling the slot as often as it takes. */
    fun capacityFor(bytes: Long): Long {
        val needed = align(used) + bytes
        var capacity = capacities[slot]
        // From 1024 to fit 2500 bytes: 2048, then 4096.
        while (capacity < needed) capacity *= 2
        return capacity
    }

    /**
     * Raises the current slot's capacity to [capacity]. The cursor stays: the
     * caller copies what this frame already uploaded into the new buffer.
     */
    fun grow(capacity: Long) {
        require(capacity >= capacities[slot]) { "a slot never shrinks: $capacity < ${capacities[slot]}" }
        capacities[slot] = capacity
    }

    /**
     * Rounds up to a multiple of alignment: with 256, 1 becomes 256, 256 stays, 257 becomes 512.
     */
    private fun align(offset: Long) = (offset + alignment - 1) and -alignment

    companion object {
        const val FRAMES_IN_FLIGHT = 3

        const val DEFAULT_ALIGNMENT = 256L
    }
}
