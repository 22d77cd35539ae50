/*
 * Drives SelfCheck by hand. A sequence of waits, notes, a check and a throw is set into the
 * private steps field by reflection, and tick() then runs it step by step. Results collect in
 * SelfCheck.results, and when the plan ends the report is written under directory and the
 * Minecraft instance is stopped.
 */
package dev.welrotro.mobium.debug.selfcheck

import java.nio.file.Files
import net.minecraft.client.Minecraft
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class SelfCheckTest {
    @Test
    fun `waits time out as required, an aborted plan still reports`() {
        val dir = Files.createTempDirectory("selfcheck")
        val minecraft = Minecraft(dir.toFile())
        SelfCheck.directory = dir
        var reached = false
        val plan = sequence {
            yield(SelfCheck.until("never", 1) { false })
            yield(SelfCheck.ticks(3))
            yield(SelfCheck.until("reached", 5) { reached })
            SelfCheck.results += "NOTE a note"
            SelfCheck.check("fine", true)
            error("broken step")
        }
        SelfCheck::class.java.getDeclaredField("steps").apply { isAccessible = true }.set(SelfCheck, plan.iterator())
        fun ticks(n: Int) = repeat(n) { SelfCheck.tick() }
        // The first tick takes the wait; 20 more time it out as a FAIL.
        ticks(20)
        assertEquals(emptyList<String>(), SelfCheck.results)
        ticks(1)
        assertEquals(listOf("FAIL wait: never: not reached after 1 s"), SelfCheck.results)
        // The plain tick wait ends silently; the next wait holds until its condition does.
        ticks(10)
        assertEquals(1, SelfCheck.results.size)
        reached = true
        // Once the wait holds, the rest of the plan runs in the same tick: the note, the check and
        // the throw, which aborts the plan and writes the report.
        ticks(1)
        val report = dir.resolve("report.txt")
        // Three checks count: the timed-out wait, the passed check and the abort; the NOTE does
        // not.
        assertEquals(
            listOf(
                "Mobium self-check, fabric", "FAIL wait: never: not reached after 1 s", "NOTE a note", "PASS fine",
                "FAIL scenario: aborted: java.lang.IllegalStateException: broken step", "2 OF 3 CHECKS FAILED",
            ),
            Files.readAllLines(report),
        )
        assertFalse(minecraft.isRunning)
        // Ended: further ticks do nothing.
        Files.delete(report)
        ticks(5)
        assertFalse(Files.exists(report))
    }
}
