package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.MobiumKeys
import dev.welrotro.mobium.bench.SceneBuilder
import dev.welrotro.mobium.cache.Lids
import dev.welrotro.mobium.cache.Pots
import dev.welrotro.mobium.cache.Signs
import dev.welrotro.mobium.cache.Skulls
import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.core.IrisCompat
import dev.welrotro.mobium.debug.Validation
import kotlin.sequences.SequenceScope
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft

object SelfCheck {
    private val results = ArrayList<String>()

    /** One wait step of a check. */
    private class Wait(val description: String, val timeoutTicks: Int, val required: Boolean,
                       val condition: () -> Boolean) { var waited = 0 }

    private suspend fun SequenceScope<Wait>.shaderPack(minecraft: Minecraft) {
        val pack = IrisCheck.firstPack()
        if (pack == null) {
            // Returning here yields no waits, so without a pack this check only adds the note.
            results += "NOTE no shader pack in shaderpacks/, the shader pack checks were skipped"
            return
        }

        // Select the pack with TAA_DEFINE and CLOUD_SPEED_MULT set to 0; restore() switches back at the end.
        val restore = IrisCheck.select(pack, mapOf("TAA_DEFINE" to "0", "CLOUD_SPEED_MULT" to "0"))
        yield(until("shader pack $pack in use", 120) { IrisCompat.isShaderPackInUse() })
        yield(ticks(100))
        yield(until("world settled (shader pack)", 120) { SceneBuilder.isQuiet(minecraft) })
        yield(ticks(20))

        // The static cache must stay active under the pack and still catch every class.
        val counts = "${StaticCache.cachedCount(Lids.key)} ${StaticCache.cachedCount(Skulls.key)} " +
            "${StaticCache.cachedCount(Pots.key)} ${StaticCache.cachedCount(Signs.key)}"
        // The four counts are in Lids, Skulls, Pots, Signs order, joined so one comparison covers
        // all and the detail shows each.
        check("shader pack: cache active", StaticCache.active && counts == "10 7 2 10",
            "$pack; $counts; ${StaticCache.debugLine()}")
        // The check below reads entityCounts again, so it records the result however this wait
        // ended.
        yield(upTo("shader pack: entities cached", 30) { entityCounts() == "6 3 4" })
        check("shader pack: entities cached", entityCounts() == "6 3 4",
            "${entityCounts()}; ${StaticCache.debugLine()}")
        // Captures must be in the world format Iris returned, not the vanilla ones (36 and 28).
        val sizes = StaticCache.vertexSizes()
        // isNotEmpty is needed because the two !in tests alone also pass when there are no
        // captures.
        check("shader pack: captures use Iris's vertex formats",
            sizes.isNotEmpty() && 36 !in sizes && 28 !in sizes, "vertex sizes $sizes")
        comparePair(minecraft, "shader pack: gallery", "shaderpack-gallery")

        // Toggle AB, capture two vanilla frames and note the noise between them.
        KeyMapping.click(MobiumKeys.AB_TOGGLE.defaultKey)
        yield(ticks(20))
        val floor = Validation.capturePair(false)
        yield(until("noise pictures (shader pack)", 10) { floor.done })
        val first = floor.first
        val second = floor.second
        if (first != null && second != null) {
            results += "NOTE shader pack noise between two vanilla frames: " + Validation.compare(first, second)
            first.close(); second.close()
        }
        // The second click returns AB to its starting state, and it runs even when a picture is
        // missing.
        KeyMapping.click(MobiumKeys.AB_TOGGLE.defaultKey)
        yield(ticks(20))

        // Back to no pack: the cache must return to the vanilla vertex formats (36 or 28).
        restore()
        yield(until("shader pack off", 120) { !IrisCompat.isShaderPackInUse() })
        yield(ticks(40))
        val z = StaticCache.active && StaticCache.vertexSizes().all { it == 36 || it == 28 }
        check("cache back on vanilla formats", z, "vertex sizes ${StaticCache.vertexSizes()}")
    }
}
