/*
 * Runs the gallery self-check end to end. The bench datapack is copied into a save, a request file
 * names the plan, and the development client runs until it stops itself; the report file is read
 * afterwards.
 */
package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.Launch
import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SelfCheckLaunchTest {
    @Test
    fun `gallery self-check runs to its end and reports`() {
        val dir = Launch.gameDir().toFile()
        Launch.root.resolve("benchmark/mobium-bench").toFile().copyRecursively(File(dir, "saves/Mobium Bench/datapacks/mobium-bench"))
        val request = File(dir, "mobium-selfcheck/request").apply { parentFile.mkdirs(); writeText("gallery") }
        // seconds 900 keeps the console busy, so the run ends early only if the client quits on
        // its own.
        val out = Launch.run(dir.toPath(), "seconds 900", "quit", development = true, timeoutSeconds = 600)
        // The client stopped itself, before the console reached quit.
        assertFalse("> quit" in out, out)
        assertFalse(request.exists())
        val report = File(dir, "mobium-selfcheck/report.txt").readLines()
        // The first and last lines are the header and the summary; NOTE lines are not checks.
        val checks = report.drop(1).dropLast(1).filter { !it.startsWith("NOTE") }
        for (name in listOf("scene cache_gallery build started", "gallery: chests, skulls, pots, signs cached",
            "gallery: item frames, armor stands, displays cached", "gallery: sign text changed: Mobium and vanilla",
            "gallery: changed entities cached again")) {
            // \Q and \E quote the name, so its colons and commas match literally; FAIL is accepted
            // here because the summary rules it out.
            assertTrue(checks.any { it.matches(Regex("(PASS|FAIL) \\Q$name\\E.*")) }, "$name in $report")
        }
        val summary = "ALL ${checks.size} CHECKS PASSED"
        assertEquals(summary, report.last(), report.joinToString("\n"))
        assertTrue("[world] left" in out && "self-check finished: $summary" in out, out)
    }
}
