package dev.welrotro.mobium.cache

import kotlin.collections.sortedByDescending

/**
 * The section cache's memory accounting. Eviction takes the farthest entries
 * first.
 */
internal class MemoryBudget(budgetBytes: Long) {
    var budgetBytes = budgetBytes
        private set
    var usedBytes = 0L
        private set

    val isOver: Boolean
        get() = usedBytes > budgetBytes

    /**
     * With a 100 MB budget this turns true above 75 MB.
     */
    val isTight: Boolean
        get() = usedBytes > (budgetBytes * RESUME_FRACTION).toLong()

    /**
     * Shrinking the budget evicts nothing by itself; it takes effect at the next selectEvictions.
     */
    fun resize(budgetBytes: Long) {
        this.budgetBytes = budgetBytes
    }

    fun add(bytes: Long) {
        usedBytes += bytes
    }

    fun remove(bytes: Long) {
        usedBytes -= bytes
    }

    fun reset() {
        usedBytes = 0L
    }

    /**
     * The slots to evict, farthest first, until usage is back under
     * [TARGET_FRACTION] of the budget. Empty while under budget.
     */
    fun selectEvictions(distancesSq: DoubleArray, bytes: LongArray, count: Int): IntArray {
        if (!isOver) return IntArray(0)
        // Budget 100 MB, used 110 MB: slots go until at most 90 MB would remain.
        val target = (budgetBytes * TARGET_FRACTION).toLong()
        val order = (0 until count).sortedByDescending { distancesSq[it] }
        var used = usedBytes
        val victims = ArrayList<Int>()
        for (slot in order) {
            // The check comes before subtracting, so the last victim may take usage well below the
            // target.
            if (used <= target) break
            // Only a local tally; usedBytes changes only when the caller calls remove.
            used -= bytes[slot]
            victims.add(slot)
        }
        return victims.toIntArray()
    }

    companion object {
        const val TARGET_FRACTION = 0.9
        const val RESUME_FRACTION = 0.75
        const val BYTES_PER_MB = 1L shl 20
    }
}
