package dev.welrotro.mobium.config

import dev.welrotro.konfig.config.defaultJson
import dev.welrotro.konfig.config.registerConfig
import java.nio.file.Files
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConfigMigrationTest {
    private fun migrate(text: String, version: Int?) = migrate(defaultJson, Json.parseToJsonElement(text), version)

    /** Loads [text] as config/mobium.json the way Mobium's bootstrap does; returns the value and the rewritten file. */
    private fun load(text: String?): Pair<Config, String> {
        val path = Files.createTempDirectory("mobium-config").resolve("config/mobium.json")
        if (text != null) Files.createDirectories(path.parent).also { Files.writeString(path, text) }
        val loaded = registerConfig(path, CONFIG_VERSION, Config(), ::migrate)
        return loaded to Files.readString(path)
    }

    @Test
    fun `versions 1 and 2 keep only a boolean enabled`() {
        assertEquals(Config(enabled = false), migrate("""{"enabled": false, "cache": {"enabled": false}}""", 1))
        assertEquals(Config(enabled = false), migrate("""{"enabled": false}""", 2))
        assertEquals(Config(), migrate("""{"enabled": "no"}""", 1))
        assertEquals(Config(), migrate("{}", 2))
    }

    @Test
    fun `version 3 drops the prototype entry and the beds type`() {
        val v3 = """{"cache": {"prototype": true, "memoryBudgetMb": 256, "types": {"beds": true, "signs": false}}}"""
        val expected = Config().apply { cache.memoryBudgetMb = 256; cache.types.signs = false }
        assertEquals(expected, migrate(v3, 3))
        assertEquals(Config(enabled = false), migrate("""{"enabled": false}""", 3))
    }

    @Test
    fun `unknown versions and failures give null`() {
        assertNull(migrate("""{"enabled": false}""", null))
        assertNull(migrate("""{"enabled": false}""", 9))
        assertNull(migrate("""{"cache": {"types": {"signs": 5}}}""", 3))
        assertNull(migrate("[]", 1))
    }

    @Test
    fun `a load migrates, falls back to the defaults and rewrites the current version`() {
        val (fresh, written) = load(null)
        assertEquals(Config(), fresh)
        assertTrue(written.contains("\"version\": 4"), written)
        val (v1, rewritten) = load("""{"version": 1, "config": {"enabled": false}}""")
        assertFalse(v1.enabled)
        assertTrue(rewritten.contains("\"version\": 4"), rewritten)
        assertEquals(Config(enabled = false), load("""{"version": 2, "config": {"enabled": false, "stale": 1}}""").first)
        val v3 = load("""{"version": 3, "config": {"cache": {"prototype": {}, "types": {"beds": false, "chests": false}}}}""").first
        assertEquals(Config().apply { cache.types.chests = false }, v3)
        // Unversioned contents go to the migration with no version, which Mobium does not take.
        assertEquals(Config(), load("""{"enabled": false}""").first)
        assertEquals(Config(), load("""{"version": 4, "config": {"enabled": """).first)
        assertEquals(Config(), load("""{"version": 4, "config": {"stale": 1}}""").first)
    }
}
