/*
 * Checks the bench rules as plain functions and through the command tree: FrameStats reduces
 * nanosecond frame times to millisecond averages, FPS, a 1% low and a nearest-rank p95, and GateB
 * turns four runs into ratios and verdicts. The last test sets up FabricLoader before registering
 * BenchCommand's tree on a fresh Brigadier dispatcher.
 */
package dev.welrotro.mobium.bench

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.exceptions.CommandSyntaxException
import net.fabricmc.loader.api.FabricLoader
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BenchRulesTest {
    @Test
    fun `frame stats take the first count frames, the slowest 1 percent and the nearest-rank p95`() {
        // 198 frames of 10 ms and 2 of 30 ms, shuffled, then an entry past the count that is left out.
        val frames = LongArray(198) { 10_000_000L } + 30_000_000L + 30_000_000L
        frames.shuffle()
        val s = FrameStats.summarize(frames + 999_000_000L, 200)
        assertEquals(200, s.frames)
        // (198 × 10 + 2 × 30) / 200 = 10.2 ms; counting the 999 ms entry past the count would
        // raise it.
        assertEquals(10.2, s.avgMs, 1e-9)
        assertEquals(1000 / 10.2, s.avgFps, 1e-9)
        // 1% of 200 frames is 2 frames, both 30 ms, so the low is 1000 / 30 FPS.
        assertEquals(1000 / 30.0, s.low1Fps, 1e-9)
        // The nearest rank for p95 of 200 frames is the 190th sorted frame, which is still 10 ms.
        assertEquals(10.0, s.p95Ms, 1e-9)
        // Fewer than 100 frames: the 1% low is the one slowest frame.
        assertEquals(25.0, FrameStats.summarize(longArrayOf(10_000_000, 40_000_000), 2).low1Fps, 1e-9)
        assertEquals(0, FrameStats.summarize(LongArray(0), 0).frames)
        // Only indices 1 and 4 are nonzero, 2 ms and 4 ms, so 3 ms is their mean: column 1 of two
        // rows of three.
        assertEquals(3.0, FrameStats.columnMeanMs(longArrayOf(0, 2_000_000, 0, 0, 4_000_000, 0), 2, 3, 1), 1e-9)
        assertEquals(2.0, FrameStats.median(doubleArrayOf(3.0, 1.0, 2.0)))
        assertEquals(2.5, FrameStats.median(doubleArrayOf(4.0, 1.0, 2.0, 3.0)))
        assertTrue(FrameStats.median(DoubleArray(0)).isNaN())
    }

    @Test
    fun `gate B ratios, the drawing time never below zero, verdicts and missing runs`() {
        val control = GateB.Run(10.0, 0.5)
        // drawingMs is the first run's second value less the second run's: 3 − 1 = 2.
        val g = GateB.of(GateB.Run(12.0, 3.0), GateB.Run(10.0, 1.0), control, GateB.Run(9.9, 0.0))!!
        assertEquals(2.0, g.drawingMs, 1e-9)
        assertEquals(1.2, g.cost, 1e-9)
        assertEquals(1.0, g.noDraw, 1e-9)
        assertEquals(1.2, g.frame, 1e-9)
        // 10 / 9.9 ≈ 1.0101 passes the control check, while 10 / 9.7 ≈ 1.031 below fails it.
        assertEquals(10 / 9.9, g.control, 1e-9)
        assertTrue(g.costPasses && g.controlPasses)
        val slow = GateB.of(GateB.Run(13.0, 1.0), GateB.Run(12.5, 2.0), control, GateB.Run(9.7, 0.0))!!
        assertEquals(0.0, slow.drawingMs)
        assertTrue(!slow.costPasses && !slow.controlPasses)
        assertNull(GateB.of(null, control, control, control))
        assertNull(GateB.of(control, control, GateB.Run(0.0, 0.0), control))
    }

    @Test
    fun `the bench commands refuse seconds, runs and scenes out of bounds`() {
        FabricLoader.setup(Path.of("."), false, emptyList(), javaClass.classLoader)
        val dispatcher = CommandDispatcher<Any>()
        dispatcher.register(BenchCommand.create())
        for ((line, error) in listOf(
            "mobium bench storage_room 4" to "less than 5", "mobium bench storage_room 601" to "more than 600",
            "mobium suite 5 0" to "less than 1", "mobium gatea 5 21" to "more than 20", "mobium gateb 4" to "less than 5",
        )) {
            // Brigadier's integer bounds reject these lines while parsing, with messages that name
            // the bound.
            val e = assertThrows(CommandSyntaxException::class.java) { dispatcher.execute(line, Any()) }
            assertTrue(e.message!!.contains(error), e.message)
        }
        assertEquals("Unknown scene: nope", BenchSuite.startSuite(5, 1, listOf("control", "nope"))!!.string)
    }
}
