package dev.welrotro.mobium

import dev.welrotro.konfig.config.Konfig
import dev.welrotro.konfig.config.defaultJson
import dev.welrotro.mobium.config.Config
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    private fun assertLines(output: String, vararg lines: String) =
        lines.forEach { line -> assertTrue(output.lines().any { it.endsWith(line) }, "missing \"$line\" in:\n$output") }

    @Test
    fun `a fresh start writes the defaults and logs mods, capabilities and module states`() {
        val dir = Launch.gameDir()
        val output = Launch.run(dir, "frames 3", mods = "sodium")
        assertLines(
            output,
            "Mobium integrations: Sodium 1.0.0",
            "Mobium graphics: OpenGL on Stand-in device (Stand-in, in-memory); compute: no, multi-draw indirect: no",
            "Mobium static_cache: active (startup)",
            "Mobium part_transform: vanilla (no_compute) (startup)",
            "Mobium animation_lod: vanilla (config) (startup)",
        )
        val saved = defaultJson.decodeFromString(Konfig.serializer(Config.serializer()), Files.readString(dir.resolve("config/mobium.json")))
        assertEquals(4, saved.version)
        assertEquals(Config(), saved.config)
    }

    @Test
    fun `a version 1 file starts with Mobium off and is rewritten as version 4`() {
        val dir = Launch.gameDir()
        val file = Files.createDirectories(dir.resolve("config")).resolve("mobium.json")
        Files.writeString(file, """{"version": 1, "config": {"enabled": false}}""")
        assertLines(Launch.run(dir), "Mobium static_cache: vanilla (global_switch) (startup)")
        val saved = defaultJson.decodeFromString(Konfig.serializer(Config.serializer()), Files.readString(file))
        assertEquals(4, saved.version)
        assertEquals(Config(enabled = false), saved.config)
    }

    @Test
    fun `an overlapping mod keeps the static cache on vanilla`() {
        assertLines(
            Launch.run(Launch.gameDir(), mods = "enhancedblockentities"),
            "Mobium integrations: Enhanced Block Entities (overlaps static_cache)",
            "Mobium static_cache: vanilla (overlap: Enhanced Block Entities) (startup)",
        )
    }
}
