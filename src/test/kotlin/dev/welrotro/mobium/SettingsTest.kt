package dev.welrotro.mobium

import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SettingsTest {
    /** Asserts that [lines] appear in [output] in this order, each in a line (several may share one). */
    private fun assertInOrder(output: String, vararg lines: String) {
        var from = 0
        val all = output.lines()
        for (line in lines) {
            val at = (from until all.size).firstOrNull { all[it].contains(line) }
            assertTrue(at != null, "missing \"$line\" after line $from in:\n$output")
            from = at!!
        }
    }

    private fun saved(dir: Path, key: String) =
        Regex("\"$key\": (\\w+)").find(Files.readString(dir.resolve("config/mobium.json")))!!.groupValues[1]

    @Test
    fun `the settings screen saves on Done and discards on Cancel and Esc`() {
        val dir = Launch.gameDir()
        val output = Launch.run(
            dir, "modmenu mobium", "screen", "set Signs false", "set Memory budget 16", "set Enabled#2 false", "click Done",
            "modmenu mobium", "set Signs true", "esc", "modmenu mobium", "set Memory budget 8", "click Cancel",
        )
        assertInOrder(
            output,
            "[text] Static cache: Active  -- The module is on",
            "[text] Part transforms: Vanilla: no compute shaders  -- ",
            "[option] Enable Mobium: ON  -- ",
            "[option] Memory budget: 128 MB  -- ",
            "[option] Preset: Off  -- ",
            "[button] Done",
            "[option] Memory budget: 256 MB",
            "Mobium part_transform: vanilla (no_compute) -> vanilla (config) (settings changed)",
            "[option] Signs: ON",
            "[option] Memory budget: 128 MB",
        )
        assertEquals(listOf("false", "256"), listOf(saved(dir, "signs"), saved(dir, "memoryBudgetMb")))
    }

    @Test
    fun `the Sodium page applies through applyConfig and opens the full settings`() {
        val dir = Launch.gameDir()
        val output = Launch.run(dir, "sodium", "set Enable Mobium false", "click Apply", "click All settings", "esc", mods = "sodium")
        assertInOrder(
            output,
            "[screen] Sodium Options",
            "Mobium static_cache: active -> vanilla (global_switch) (settings changed)",
            "Mobium part_transform: vanilla (no_compute) -> vanilla (global_switch) (settings changed)",
            "Mobium animation_lod: vanilla (config) -> vanilla (global_switch) (settings changed)",
            "[screen] Mobium Settings",
            "[screen] Sodium Options",
        )
        assertEquals("false", saved(dir, "enabled"))
    }

    @Test
    fun `the A B key switches the modules to vanilla and back`() {
        val output = Launch.run(Launch.gameDir(), "key key.mobium.ab_toggle", "seconds 0.5", "key key.mobium.ab_toggle", "seconds 0.5")
        assertInOrder(
            output,
            "Mobium static_cache: active -> vanilla (ab_toggle) (A/B key: vanilla)",
            "Mobium animation_lod: vanilla (config) -> vanilla (ab_toggle) (A/B key: vanilla)",
            "[overlay] Mobium off: vanilla rendering (0 switches back)",
            "Mobium static_cache: vanilla (ab_toggle) -> active (A/B key: Mobium)",
            "[overlay] Mobium on (0 switches to vanilla)",
        )
    }

    @Test
    fun `F3 shows the timings and the live module states`() {
        val output = Launch.run(Launch.gameDir(), "f3", "modmenu mobium", "set Enable Mobium false", "click Done", "f3")
        assertInOrder(
            output,
            "[f3] Mobium extract E ", "| submit E ", "[f3] Mobium pose E ", "| tessellate E ", "[f3] Mobium prepare ", "| draw ",
            "[f3] Mobium static_cache active | part_transform vanilla (no_compute) | animation_lod vanilla (config)",
            "[f3] Mobium GPU memory ",
            "static_cache vanilla (global_switch) | part_transform vanilla (global_switch) | animation_lod vanilla (global_switch)",
        )
    }
}
