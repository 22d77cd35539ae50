/*
 * Serializable cache settings with a megabyte memory budget, plus default and bound constants,
 * that can copy itself without sharing its nested types object.
 */
package dev.welrotro.mobium.config

import kotlinx.serialization.Serializable

@Serializable
data class CacheConfig(
    var enabled: Boolean = true,
    var memoryBudgetMb: Int = DEFAULT_MEMORY_BUDGET_MB,
    var types: CacheTypes = CacheTypes()
) {
    /**
     * Also calls copy on types, because the data class copy alone is shallow and would keep the
     * same types reference.
     */
    fun deepCopy() = copy(
        types = types.copy()
    )

    companion object {
        const val DEFAULT_MEMORY_BUDGET_MB = 128
        const val MIN_MEMORY_BUDGET_MB = 16
        const val MAX_MEMORY_BUDGET_MB = 1024
    }
}
