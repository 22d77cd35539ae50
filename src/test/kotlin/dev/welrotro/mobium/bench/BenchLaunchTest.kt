package dev.welrotro.mobium.bench

import dev.welrotro.mobium.Launch
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.readLines
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BenchLaunchTest {
    private fun assertLines(output: String, vararg lines: String) =
        lines.forEach { line -> assertTrue(output.lines().any { line in it }, "missing \"$line\" in:\n$output") }

    /** A game directory with saves/w holding the benchmark datapack and saves/empty without it. */
    private fun worlds(): Path {
        val dir = Launch.gameDir()
        Files.createDirectories(dir.resolve("saves/empty"))
        Launch.root.resolve("benchmark/mobium-bench").toFile().copyRecursively(dir.resolve("saves/w/datapacks/mobium-bench").toFile())
        return dir
    }

    private fun files(dir: Path, prefix: String) = dir.resolve("mobium-bench").listDirectoryEntries("$prefix*")

    @Test
    fun `bench records after the warm-up, writes its CSVs, is busy while running and stops`() {
        val dir = Launch.gameDir()
        val output = Launch.run(
            dir, "/mobium stop", "/mobium bench storage_room 5", "/mobium bench control 5",
            "seconds 15", "/mobium bench control 5", "/mobium stop",
        )
        assertLines(
            output, "No benchmark is running.", "A benchmark is already running.",
            "Benchmark storage_room (vanilla+cache): 5 s warm-up, then 5 s recording.",
            "Benchmark storage_room (vanilla+cache): ", "Extract ", "Results saved to ", "Benchmark stopped.",
        )
        val run = files(dir, "storage_room-vanilla+cache-").single()
        assertTrue(run.readLines().first().startsWith("frame,frame_ms,"))
        val summary = files(dir, "summary.csv").single().readLines()
        assertEquals(2, summary.size)
        assertTrue(",storage_room,vanilla+cache,5," in summary[1], summary[1])
    }

    @Test
    fun `suite needs a world with the datapack, then writes the medians`() {
        val dir = worlds()
        val output = Launch.run(
            dir, "/mobium suite 5 1 control", "world empty", "/mobium suite 5 1 control", "seconds 4", "leave",
            "world w", "/mobium suite 5 1 control", "seconds 40",
        )
        assertLines(
            output, "The suite runs in a singleplayer world only.",
            "Suite aborted: The mobium-bench datapack is missing from this world.",
            "Suite started: 1 scenes, 1 runs of 5 s each, about 1 min.",
            "control (vanilla+cache): ", "(median of 1 runs)", "Medians saved to ",
        )
        assertTrue(files(dir, "suite-").single().readLines()[1].startsWith("control,vanilla+cache,1,"))
    }

    @Test
    fun `gate A runs storage_room without and with the cache, gives its verdict and puts the cache setting back`() {
        val dir = worlds()
        Files.createDirectories(dir.resolve("config"))
        Files.writeString(dir.resolve("config/mobium.json"), """{"version":4,"config":{"cache":{"enabled":false}}}""")
        val output = Launch.run(dir, "world w", "/mobium gatea 5 1", "/mobium gateb 5 1", "seconds 50")
        assertLines(
            output, "Gate A started: 1 rounds of 5 s, about 1 min.", "A benchmark is already running.", "static_cache: vanilla (config) -> active (GATE_A)",
            "storage_room (vanilla): ", "storage_room (vanilla+cache): ", "x faster with the static cache (target 1.5x): ",
            "static_cache: active -> vanilla (config) (GATE_A finished)", "Medians saved to ",
        )
        assertTrue(files(dir, "gatea-").single().readLines().any { it.startsWith("# gate_a_speedup,") })
    }
}
