/*
 * Checks how ModuleRules turns a Config and a ModuleEnvironment into a state for each module,
 * compared by describe() text, and how FailureLedger counts failures. The single-module resolve
 * exposes the OffReason it picked, and the middle test walks through these by removing reasons one
 * at a time.
 */
package dev.welrotro.mobium.core

import dev.welrotro.mobium.config.Config
import dev.welrotro.mobium.config.LodPreset
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ModuleRulesTest {
    private val gl = ModuleEnvironment(GraphicsBackend.OPENGL, compute = false, shaderPack = false, abOff = false)

    private fun describe(config: Config, environment: ModuleEnvironment) =
        ModuleRules.resolve(config, environment).values.map { it.describe() }

    @Test
    fun `modules resolve by backend, compute and preset`() {
        // Under the plain OpenGL environment the modules read, in map order: active, off for want
        // of compute, off by the default config.
        assertEquals(listOf("active", "vanilla (no_compute)", "vanilla (config)"), describe(Config(), gl))
        val lod = Config().apply { lod.preset = LodPreset.entries.last() }
        // Once compute is present, the last LOD preset leaves the other two as not_built.
        assertEquals(listOf("active", "vanilla (not_built)", "vanilla (not_built)"), describe(lod, gl.copy(compute = true)))
        assertEquals("vanilla (backend: vulkan)", describe(Config(), gl.copy(backend = GraphicsBackend.VULKAN))[0])
        // A null backend gives the reason without a name.
        assertEquals("vanilla (backend)", describe(Config(), gl.copy(backend = null))[0])
    }

    /** With every reason present, taking them away one by one reports them in OffReason's order. */
    @Test
    fun `off reasons are reported in their declared order`() {
        val config = Config().apply { enabled = false; cache.enabled = false }
        var environment = ModuleEnvironment(
            null, compute = false, shaderPack = false, abOff = true,
            overlaps = mapOf(Module.STATIC_CACHE to "EBE"), failures = mapOf(Module.STATIC_CACHE to "boom"),
        )
        val seen = ArrayList<OffReason?>()
        val steps = listOf<() -> Unit>(
            { environment = environment.copy(failures = emptyMap()) },
            { config.enabled = true },
            { environment = environment.copy(abOff = false) },
            { config.cache.enabled = true },
            { environment = environment.copy(overlaps = emptyMap()) },
            { environment = environment.copy(backend = GraphicsBackend.OPENGL) },
        )
        for (step in steps) {
            // Each reading comes before its step, so the first sees every reason and the one after
            // the loop sees none. The steps remove reasons in declared order, so each reading
            // shows the earliest reason still present: failure, global switch, abOff, cache
            // switch, overlap, then the null backend.
            seen += ModuleRules.resolve(Module.STATIC_CACHE, config, environment).reason
            step()
        }
        seen += ModuleRules.resolve(Module.STATIC_CACHE, config, environment).reason
        assertEquals(OffReason.entries.take(6) + null, seen)
    }

    @Test
    fun `the ledger keeps the first module failure and disables a type at the limit once`() {
        val ledger = FailureLedger()
        assertTrue(ledger.moduleFailed(Module.STATIC_CACHE, "first"))
        assertFalse(ledger.moduleFailed(Module.STATIC_CACHE, "second"))
        assertEquals(mapOf(Module.STATIC_CACHE to "first"), ledger.failures)
        val strikes = (1..5).map { ledger.typeFailed(Module.STATIC_CACHE, "signs") }
        // Only the third strike, the one that reaches the limit, returns true; the later strikes
        // return false.
        assertEquals(listOf(false, false, true, false, false), strikes)
        assertTrue(ledger.isTypeDisabled(Module.STATIC_CACHE, "signs"))
        assertFalse(ledger.isTypeDisabled(Module.STATIC_CACHE, "chests"))
        // Disabled types are named module/type, in lower case.
        assertEquals(listOf("static_cache/signs"), ledger.disabledTypes())
        ledger.clear()
        assertTrue(ledger.failures.isEmpty())
        assertFalse(ledger.typeFailed(Module.STATIC_CACHE, "signs"))
    }
}
