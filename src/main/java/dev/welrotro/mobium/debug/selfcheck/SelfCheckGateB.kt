/*
 * Runs a scripted in-client benchmark as a suspending sequence, in which each yielded
 * SelfCheck.Wait pauses the steps until enough ticks pass or a condition holds. It snapshots
 * options and config, loads the bench world with default config, runs the gateb plan and records
 * its new output file, then benches two scenes with the cache toggled. Finally it restores config
 * and returns to the title screen. The global config, SelfCheck.results and the mobium-bench
 * directory are shared across steps, and that directory is listed before each command so that new
 * output can be found.
 */
package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.bench.BenchSuite
import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.config.Config
import dev.welrotro.mobium.config.applyConfig
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.core.ModuleStates
import java.nio.file.Files
import java.nio.file.Path
import kotlin.sequences.SequenceScope
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.client.multiplayer.ClientLevel

/**
 * In-client Gate B acquisition: runs the gateb bench plan, copies the resulting gateb- file into the self-check
 * directory and adds its rows to the results, then benches each scene with the cache switched off and on.
 */
internal suspend fun SequenceScope<SelfCheck.Wait>.gateBSteps(minecraft: Minecraft) {
    SelfCheck.snapshotOptions(minecraft)
    with(SelfCheck) { titleScreen(minecraft) }
    // Taken before defaults are applied so that the user's config can be put back at the end.
    val saved = config.deepCopy()
    applyConfig(Config())
    minecraft.options.framerateLimit().set(260) // no vsync ceiling
    minecraft.options.enableVsync().set(false)
    minecraft.createWorldOpenFlows().openWorld("Mobium Bench") {}
    yield(SelfCheck.until("world loaded", 180) {
        minecraft.level != null && minecraft.player != null && minecraft.gui.screen() == null
    })
    yield(SelfCheck.ticks(40))
    val bench = minecraft.gameDirectory.toPath().resolve("mobium-bench")
    // A missing directory counts as empty, so any gateb- file that appears later is treated as
    // new.
    val before =
        if (Files.isDirectory(bench)) {
            Files.list(bench).use { it.toList() }.toSet()
        } else {
            emptySet<Path>()
        }
    minecraft.player!!.connection.sendUnattendedCommand("mobium gateb 20 2", null)
    // The 20-tick pause lets the command start before isActive is polled, which would otherwise
    // still read false and end the wait at once.
    yield(SelfCheck.ticks(20))
    yield(SelfCheck.until("Gate B plan finished", 900) { !BenchSuite.isActive })
    val medians =
        Files.list(bench).use { files ->
            files
                .filter { it !in before && it.fileName.toString().startsWith("gateb-") }
                .findFirst()
                .orElse(null)
        }
    if (medians == null) {
        SelfCheck.check("gateb medians written", false)
    } else {
        Files.copy(medians, SelfCheck.directory.resolve(medians.fileName))
        val lines = Files.readAllLines(medians)
        // the window size travels with the numbers
        val window = minecraft.window
        SelfCheck.results.add(
            "NOTE window ${window.width}x${window.height}: " +
                lines.filter { it.startsWith("#") }.joinToString("; "),
        )
        (lines.drop(1).filter { !it.startsWith("#") }).forEach { line ->
            SelfCheck.results.add("NOTE " + line.split(',').take(4).joinToString(" "))
        }
        SelfCheck.check("gateb medians written", true, medians.toString())
    }
    // load A/B per scene
    for (scene in listOf("display_build", "map_wall")) {
        if (!with(SelfCheck) { buildScene(minecraft, scene) }) continue
        // cache off/on/off/on
        for (cache in listOf(false, true, false, true)) {
            config.cache.enabled = cache
            ModuleStates.refresh("self-check")
            yield(SelfCheck.ticks(60)) // let the state settle before the bench starts
            val summary = bench.resolve("summary.csv")
            // The last row is remembered so that the wait below ends only when the bench appends a
            // different row; size > 1 requires a header plus at least one row.
            val lastBefore = if (Files.exists(summary)) Files.readAllLines(summary).lastOrNull() else null
            minecraft.player!!.connection.sendUnattendedCommand("mobium bench $scene 15", null)
            yield(
                SelfCheck.until("bench $scene (cache $cache)", 60) {
                    Files.exists(summary) && Files.readAllLines(summary).let { it.size > 1 && it.last() != lastBefore }
                },
            )
            // the header line names the columns of the newest row
            val lines = Files.readAllLines(summary)
            // zip stops at the shorter list, so any column missing from the row prints as null
            // below.
            val row = (lines.first().split(',') zip lines.last().split(',')).toMap()
            SelfCheck.results.add(
                "NOTE $scene, cache ${if (cache) "on" else "off"}: ${row["avg_ms"]} ms, " +
                    "extract ${row["extract_entities_ms"]}, submit ${row["submit_entities_ms"]}, " +
                    "prepare ${row["prepare_ms"]}; ${StaticCache.debugLine()}",
            )
        }
    }
    // The saved config is applied before leaving the world, undoing the cache toggles.
    applyConfig(saved)
    minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE)
    yield(SelfCheck.until("back on the title screen", 120) { minecraft.level == null && minecraft.gui.screen() is TitleScreen })
    SelfCheck.finish(minecraft)
}
