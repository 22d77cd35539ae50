package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.bench.SceneBuilder
import dev.welrotro.mobium.cache.ArmorStands
import dev.welrotro.mobium.cache.Displays
import dev.welrotro.mobium.cache.ItemFrames
import dev.welrotro.mobium.cache.Lids
import dev.welrotro.mobium.cache.Pots
import dev.welrotro.mobium.cache.Signs
import dev.welrotro.mobium.cache.Skulls
import dev.welrotro.mobium.cache.StaticCache
import kotlin.sequences.SequenceScope
import net.minecraft.client.Minecraft

object SelfCheck {

    private val results = mutableListOf<String>()

    private class Wait(
        val description: String,
        val timeoutTicks: Int,
        val required: Boolean,
        val condition: () -> Boolean,
    ) {
        var waited = 0
    }

    private fun entityCounts(): String =
        "${StaticCache.cachedCount(ItemFrames.key)} ${StaticCache.cachedCount(ArmorStands.key)} " +
                "${StaticCache.cachedCount(Displays.key)}"

    /**
     * Enables the first available Fresh Animations pack, waits for it to load and the world to settle,
     * checks that the static cache is active and compares the gallery scene; then the pack is removed again.
     */
    private suspend fun SequenceScope<Wait>.freshAnimations(minecraft: Minecraft) {
        val repository = minecraft.resourcePackRepository
        // Rescans so that a zip added since startup shows up in availableIds.
        repository.reload()
        // The first id containing "fresh" in any letter case is used.
        val pack = repository.availableIds.firstOrNull { it.lowercase().contains("fresh") }
        if (pack == null) {
            // A missing pack is recorded as a note rather than a failure, and nothing is yielded.
            results.add("NOTE no Fresh Animations zip in resourcepacks/, the Fresh Animations checks were skipped")
            return
        }
        repository.addPack(pack)
        minecraft.options.updateResourcePacks(repository)
        // Gives the reload overlay time to appear; otherwise the overlay check below could pass
        // before loading has begun.
        yield(ticks(10))
        yield(until("resource pack $pack loaded", 120) { minecraft.gui.overlay() == null })
        yield(ticks(60))
        yield(until("world settled (Fresh Animations)", 60) { SceneBuilder.isQuiet(minecraft) })

        val expectations = listOf(
            Lids.key, Skulls.key,
            Pots.key, Signs.key,
        )
        // These counts only go into the detail text and do not affect whether the check passes.
        val counts = expectations.joinToString(" ") { StaticCache.cachedCount(it).toString() }
        check(
            "Fresh Animations: cache active",
            StaticCache.active && StaticCache.lastDrawn > 0,
            "$pack; $counts; ${StaticCache.debugLine()}"
        )
        comparePair(minecraft, "Fresh Animations: gallery", "fresh-gallery")

        // Removing the pack restores the previous pack list for whatever runs next.
        repository.removePack(pack)
        minecraft.options.updateResourcePacks(repository)
        yield(ticks(10))
        yield(until("resource pack $pack removed", 120) { minecraft.gui.overlay() == null })
        yield(ticks(40))
    }
}
