package dev.welrotro.mobium.core

/**
 * Pure failure bookkeeping behind the vanilla fallback. The first failure
 * of a module takes it down, a type gets disabled after
 * [TYPE_FAILURE_LIMIT] failures, and both stay down until [clear].
 */
class FailureLedger {
    /**
     * Insertion order keeps failures listed in the order they happened.
     */
    private val moduleFailures = LinkedHashMap<Module, String>()
    private val typeFailures = HashMap<Pair<Module, String>, Int>()
    private val disabledTypes = LinkedHashSet<Pair<Module, String>>()

    val failures: Map<Module, String> get() = moduleFailures

    fun moduleFailed(module: Module, message: String): Boolean {
        // Only the first message per module is kept; repeats return false so the caller reports
        // once.
        if (module in moduleFailures) return false
        moduleFailures[module] = message
        return true
    }

    /**
     * Returns true exactly once per pair, at the limit. With 3, strikes 1 and 2 return false,
     * strike 3 disables the type and returns true, and later calls return false without counting.
     */
    fun typeFailed(module: Module, type: String): Boolean {
        val key = module to type
        if (key in disabledTypes) return false
        val strikes = (typeFailures[key] ?: 0) + 1
        typeFailures[key] = strikes
        if (strikes < TYPE_FAILURE_LIMIT) return false
        disabledTypes.add(key)
        return true
    }

    fun isTypeDisabled(module: Module, type: String): Boolean =
        (module to type) in disabledTypes

    /** The disabled `module/type` pairs. */
    fun disabledTypes(): List<String> = disabledTypes.map { "${it.first.key}/${it.second}" }

    fun clear() {
        moduleFailures.clear()
        typeFailures.clear()
        disabledTypes.clear()
    }

    companion object {
        const val TYPE_FAILURE_LIMIT = 3
    }
}
