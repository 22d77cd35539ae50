/*
 * Profiles the storage_room scene in the bench world twice, first with a default Config and then
 * with Mobium disabled, recording a JFR file for each pass. Frame rate, vsync, clouds and HUD are
 * set up first so both passes render under the same conditions. Each pass records frame and
 * StaticCache counter deltas as a NOTE result. The saved config is reapplied and the world is left
 * afterwards, as in the other self-checks.
 */
package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.config.Config
import dev.welrotro.mobium.config.applyConfig
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.debug.Sections

import java.nio.file.Files
import java.time.Duration

import jdk.jfr.Configuration
import jdk.jfr.Recording

import net.minecraft.client.CloudStatus
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.client.multiplayer.ClientLevel

internal suspend fun SequenceScope<SelfCheck.Wait>.profileSteps(minecraft: Minecraft) {
    SelfCheck.snapshotOptions(minecraft)
    with(SelfCheck) { titleScreen(minecraft) }
    val saved = config.deepCopy()
    applyConfig(Config())

    minecraft.options.framerateLimit().set(260)
    minecraft.options.enableVsync().set(false)

    minecraft.createWorldOpenFlows().openWorld("Mobium Bench") {}
    yield(SelfCheck.until("world loaded", 180) {
        minecraft.level != null && minecraft.player != null && minecraft.gui.screen() == null
    })
    yield(SelfCheck.ticks(40))

    minecraft.options.cloudStatus().set(CloudStatus.OFF)
    // toggle flips the HUD, so it is called only when the HUD is shown, which leaves the HUD
    // hidden either way.
    if (!minecraft.gui.hud.isHidden) minecraft.gui.hud.toggle()

    if (with(SelfCheck) { buildScene(minecraft, "storage_room") }) {
        // One JFR recording per pass, first with Mobium on, then with it off.
        for ((name, mobiumOn) in listOf("cache" to true, "vanilla" to false)) {
            // The cache pass keeps the default Config, and the disabled config stays in force
            // until the saved one is reapplied after the loop.
            if (!mobiumOn) applyConfig(Config(enabled = false))
            // Lets 100 ticks pass after any config switch before sampling starts.
            yield(SelfCheck.ticks(100))

            val recording = Recording(Configuration.getConfiguration("profile")).also {
                // Adds execution sampling every 1 ms on top of the "profile" settings.
                it.enable("jdk.ExecutionSample").withPeriod(Duration.ofMillis(1))
            }
            val totalsBefore = StaticCache.totals.copyOf()
            val framesBefore = Sections.frame
            recording.start()
            yield(SelfCheck.ticks(400))
            recording.stop()
            // The counters only grow, so each pass reports a difference: a fast count of 1000
            // before and 1500 after is noted as 500.
            val totals = LongArray(3) { StaticCache.totals[it] - totalsBefore[it] }
            SelfCheck.results.add("NOTE $name: ${Sections.frame - framesBefore} frames, " +
                    "${totals[0]} fast, ${totals[1]} full checks, ${totals[2]} light updates")

            val dump = SelfCheck.directory.resolve("storage_room-$name.jfr")
            recording.dump(dump)
            recording.close()
            // Passes if the dump file is non-empty, and the cache debug line is attached as the
            // detail.
            SelfCheck.check("recorded $dump", Files.size(dump) > 0, StaticCache.debugLine())
        }
    }

    // Restore the saved config, then leave the world.
    applyConfig(saved)
    minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE)
    yield(SelfCheck.until("back on the title screen", 120) {
        minecraft.level == null && minecraft.gui.screen() is TitleScreen
    })
    SelfCheck.finish(minecraft)
}
