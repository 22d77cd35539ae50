/*
 * Runs the client through Launch and reads its F3 cache lines to see what the static cache holds.
 * world() creates the save, enters it, teleports the player near the test spots and runs the given
 * console actions. It then waits six frames and prints F3 once more, so the last cache line always
 * comes after every action. Each test compares cache lines from before and after the changes it
 * makes in the world.
 */
package dev.welrotro.mobium.cache

import dev.welrotro.mobium.Launch
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StaticCacheLaunchTest {
    private fun world(vararg actions: String): List<String> {
        val dir = Launch.gameDir()
        Files.createDirectories(dir.resolve("saves/w"))
        // Yaw 0 faces south, towards z = 5, where the tests place things.
        return Launch.run(dir, "world w", "/tp @p 5 -60 -5 0 15", *actions, "frames 6", "f3").lines()
    }

    private fun List<String>.cacheLines() = filter { it.startsWith("[f3] Mobium static cache") }

    @Test
    fun blockEntitiesAreCachedInvalidatedAndDroppedOnLeaving() {
        val out = world(
            "/setblock 0 -60 5 minecraft:chest[facing=south,type=single]",
            "/setblock 2 -60 5 minecraft:oak_sign[rotation=0]{front_text:{messages:[\"Hi\",\"\",\"\",\"\"]}}",
            "/setblock 3 -60 5 minecraft:skeleton_skull[rotation=8]",
            "/setblock 4 -60 5 minecraft:decorated_pot[facing=south]",
            "/setblock 5 -60 5 minecraft:oak_shelf[facing=south]{Items:[{Slot:0b,id:\"minecraft:apple\",count:1}]}",
            "frames 6", "f3",
            "/setblock 0 -60 5 minecraft:air", "modmenu mobium", "click Signs: ON", "click Done", "frames 6", "f3", "leave",
        )
        // Three F3 steps: after placing, after removing the chest and turning signs off, and after
        // leaving.
        val cache = out.cacheLines()
        assertTrue(cache[0].contains("cache on: chests 1, signs 1, skulls 1, decorated_pots 1, shelves 1,"), cache[0])
        assertTrue(out.any { Regex("GPU memory .* in [1-9]\\d* buffers").containsMatchIn(it) }, out.joinToString("\n"))
        // The chest became air and the sign toggle turned signs off, while the other three types
        // stay cached.
        assertTrue(cache[1].contains("chests 0, signs 0, skulls 1, decorated_pots 1, shelves 1,"), cache[1])
        // Leaving the world empties the cache and frees its buffers.
        assertTrue(cache.last().contains("cache on: chests 0, signs 0, skulls 0, decorated_pots 0, shelves 0,") &&
            cache.last().contains("; 0 drawn, 0 buckets"), cache.last())
        assertTrue(out.last { "GPU memory" in it }.endsWith(" in 0 buffers"), out.joinToString("\n"))
    }

    @Test
    fun entitiesAreCachedAndAChangedOneGoesBackToVanilla() {
        val cache = world(
            "/summon minecraft:item_frame 6.5 -59 5.5 {Facing:3b,Item:{id:\"minecraft:apple\",count:1}}",
            "/summon minecraft:armor_stand 8.5 -60 5.5",
            "/summon minecraft:block_display 10 -60 5 {block_state:{Name:\"minecraft:stone\"}}",
            "/summon minecraft:item_display 12.5 -59.5 5.5 {item:{id:\"minecraft:diamond\",count:1}}",
            "frames 6", "f3",
            "/data merge entity @e[type=minecraft:item_frame] {ItemRotation:3b}",
            "/tp @e[type=minecraft:block_display] 10 -59.5 5",
        ).cacheLines()
        assertTrue(cache[0].contains("item_frames 1, armor_stands 1, display_entities 2;"), cache[0])
        // The rotated item frame and the moved block display leave the cache; the armor stand and
        // the item display stay.
        assertTrue(cache[1].contains("item_frames 0, armor_stands 1, display_entities 1;"), cache[1])
    }
}
