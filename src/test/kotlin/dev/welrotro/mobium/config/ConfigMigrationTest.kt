/*
 * Checks migrate, which maps a parsed old config of a given version to a Config, or to null when
 * it cannot.
 */
package dev.welrotro.mobium.config

import dev.welrotro.konfig.config.defaultJson
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class ConfigMigrationTest {
    private fun migrate(text: String, version: Int?) = migrate(defaultJson, Json.parseToJsonElement(text), version)

    @Test
    fun `versions 1 and 2 keep only a boolean enabled`() {
        // The cache.enabled of version 1 is dropped, so the cache keeps its default.
        assertEquals(Config(enabled = false), migrate("""{"enabled": false, "cache": {"enabled": false}}""", 1))
        assertEquals(Config(enabled = false), migrate("""{"enabled": false}""", 2))
        // An enabled value that is not a boolean is ignored rather than failing.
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
        // In version 3 a value of the wrong type fails the whole migration, unlike the ignored
        // string of version 1.
        assertNull(migrate("""{"cache": {"types": {"signs": 5}}}""", 3))
        // A top-level array is not an object and gives null.
        assertNull(migrate("[]", 1))
    }

}
