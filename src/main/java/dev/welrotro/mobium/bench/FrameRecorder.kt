package dev.welrotro.mobium.bench

import dev.welrotro.mobium.Mobium
import dev.welrotro.mobium.core.Capabilities
import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.debug.Sections
import net.minecraft.SharedConstants
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Benchmark harness.
 *
 * Works in two phases:
 *  1. warmup - the first seconds after starting are excluded
 *  2. recording - the frame time of every frame and the profiler sections are
 *     captured into primitive arrays that grow by doubling on demand.
 *
 * The recording is written as a per-frame CSV plus a line in summary.csv.
 */
object FrameRecorder {

    /** Seconds at the start of a run that are not recorded. */
    const val WARMUP_SECONDS = 5

    /** Frame rate the buffers are initially sized for; they double when full (see [grow]). */
    private const val PREALLOCATED_FPS = 400
    private enum class Phase { IDLE, WARMUP, RECORDING }

    private var phase = Phase.IDLE
    private var scene = ""
    private var setup = ""
    private var seconds = 0
    private var phaseEndNanos = 0L
    private var lastFrameStart = 0L
    private var hudToggled = false
    private var environment: BenchEnvironment.Snapshot? = null
    private var gpuClockFile: Path? = null
    private var nextClockSample = 0L
    private var clockSumMhz = 0L
    private var clockSamples = 0

    /** The recorded frames: the frame time and the section timings of frame
     *  number [frames], frame-major. */
    private var frames = 0
    private var frameNanos = LongArray(0)
    private var sectionNanos = LongArray(0)
    private var entityCounts = IntArray(0)
    private var blockEntityCounts = IntArray(0)

    /** The number of completed runs. */
    var completedRuns = 0
        private set

    /** The most recently completed result. */
    var lastResult: BenchResult? = null
        private set

    val isActive: Boolean get() = phase != Phase.IDLE

    /** Called at the beginning of each frame with the frame timestamp. */
    @JvmStatic
    fun onFrameStart(now: Long) {
        // Completes the sections of the frame that just ended ...
        Sections.endFrame(isActive)
        val previous = lastFrameStart
        lastFrameStart = now
        if (phase == Phase.IDLE) return
        // ... and reports input so the framerate limiter does not treat the game as idle.
        Minecraft.getInstance().framerateLimitTracker.onInputReceived()
        // lastFrameStart is updated even while idle, so previous is zero only on the first frame
        // after launch.
        if (previous == 0L) return // very first frame: no frame time yet
        if (phase == Phase.WARMUP) {
            if (now >= phaseEndNanos) {
                phase = Phase.RECORDING
                // The recording window starts at the frame that ended warmup, not at start(). The
                // Long literal keeps seconds * 1e9 from overflowing Int, e.g. 60 s gives
                // 60_000_000_000.
                phaseEndNanos = now + seconds * 1_000_000_000L
            }
            return
        }
        // The first recorded frame time is the frame that began at the warmup switch; warmup
        // frames themselves are never stored.
        record(now - previous)
        // start() resets nextClockSample to zero, so the first recorded frame always takes a clock
        // sample.
        if (now >= nextClockSample) sampleClock(now)
        if (now >= phaseEndNanos) finish()
    }

    /**
     * @return whether the recording was started (false: one is already running)
     */
    fun start(scene: String, seconds: Int, setup: String?, quiet: Boolean = false): Boolean {
        if (phase != Phase.IDLE) return false
        this.scene = sanitize(scene)
        this.setup = sanitize(setup ?: BenchEnvironment.detectSetup())
        this.seconds = seconds
        val snapshot = BenchEnvironment.snapshot().also { environment = it }
        gpuClockFile = MachineState.SYSTEM.gpuClockFile()
        nextClockSample = 0L
        clockSumMhz = 0L
        clockSamples = 0
        // For example, 60 s gives 60 * 400 + 256 = 24256 frames; sectionNanos holds 10 longs per
        // frame.
        val capacity = seconds * PREALLOCATED_FPS + 256
        frames = 0
        frameNanos = LongArray(capacity)
        sectionNanos = LongArray(capacity * Sections.COUNT)
        entityCounts = IntArray(capacity)
        blockEntityCounts = IntArray(capacity)
        phase = Phase.WARMUP
        phaseEndNanos = System.nanoTime() + WARMUP_SECONDS * 1_000_000_000L
        // Hide the HUD for the duration of the run; restoreHud() shows it again.
        val hudGui = Minecraft.getInstance().gui.hud
        hudToggled = !hudGui.isHidden
        if (hudToggled) hudGui.toggle()
        chat(
            Component.translatable(
                "mobium.bench.started", this.scene, this.setup, WARMUP_SECONDS, seconds
            )
        )
        if (!quiet) BenchEnvironment.warnings(snapshot).forEach(::chat)
        // A run against the framerate limit (or VSync) measures the limit, not
        // the work; the recording takes place anyway.
        val options = Minecraft.getInstance().options
        val activeLimit = options.enableVsync().get() || options.framerateLimit().get() < 260
        if (activeLimit) {
            chat(
                Component.translatable(
                    "mobium.bench.capped",
                    options.framerateLimit().get(), options.enableVsync().get()
                )
            )
        }
        return true
    }

    fun stop(): Boolean {
        if (phase == Phase.IDLE) return false
        phase = Phase.IDLE
        restoreHud()
        chat(Component.translatable("mobium.bench.stopped"))
        return true
    }

    private fun record(frameTimeNanos: Long) {
        // All four arrays share one frame capacity, so checking frameNanos alone is enough.
        if (frames == frameNanos.size) grow()
        frameNanos[frames] = frameTimeNanos
        // Frame-major layout: section s of frame f is at f * 10 + s, e.g. frame 3, section 2 is
        // index 32.
        System.arraycopy(Sections.lastFrame, 0, sectionNanos, frames * Sections.COUNT, Sections.COUNT)
        entityCounts[frames] = Sections.lastEntities
        blockEntityCounts[frames] = Sections.lastBlockEntities
        frames++
    }

    /**
     * Samples the GPU clock once per second. An unreadable file ends the
     * sampling for the whole recording.
     */
    private fun sampleClock(now: Long) {
        // The next sample is scheduled before the read, so sampling stays at most once per second
        // whatever the read returns.
        nextClockSample = now + 1_000_000_000L
        val file = gpuClockFile ?: return
        val mhz = MachineState.readClock(file)
        if (mhz < 0) {
            gpuClockFile = null
            return
        }
        clockSumMhz += mhz
        clockSamples++
    }

    /**
     * All four arrays double together; sectionNanos stays at 10 entries per frame.
     */
    private fun grow() {
        val frameCapacity = frameNanos.size * 2
        frameNanos = frameNanos.copyOf(frameCapacity)
        sectionNanos = sectionNanos.copyOf(frameCapacity * Sections.COUNT)
        entityCounts = entityCounts.copyOf(frameCapacity)
        blockEntityCounts = blockEntityCounts.copyOf(frameCapacity)
    }

    private fun finish() {
        // Going idle first stops onFrameStart from recording or finishing again, even if a later
        // step throws.
        phase = Phase.IDLE
        restoreHud()
        // An empty run sets no lastResult and does not count as completed.
        if (frames == 0) {
            chat(Component.translatable("mobium.bench.empty"))
            return
        }
        val stats = FrameStats.summarize(frameNanos, frames)
        val sectionMeans = DoubleArray(Sections.COUNT) { FrameStats.columnMeanMs(sectionNanos, frames, Sections.COUNT, it) }
        lastResult = BenchResult(scene, setup, stats, sectionMeans)
        completedRuns++
        val entityAverage = entityCounts.copyOf(frames).average().toInt()
        val blockEntityAverage = blockEntityCounts.copyOf(frames).average().toInt()

        chat(
            Component.translatable(
                "mobium.bench.finished",
                scene, setup, stats.frames,
                fmt(stats.avgFps, 1), fmt(stats.low1Fps, 1),
                fmt(stats.avgMs, 2), fmt(stats.p95Ms, 2)
            )
        )
        // Extract, submit, pose and tessellate are reported as entity plus block entity sums,
        // prepare and draw on their own.
        chat(
            Component.translatable(
                "mobium.bench.sections",
                fmt(sectionMeans[Sections.EXTRACT_ENTITIES] + sectionMeans[Sections.EXTRACT_BLOCK_ENTITIES], 2),
                fmt(sectionMeans[Sections.SUBMIT_ENTITIES] + sectionMeans[Sections.SUBMIT_BLOCK_ENTITIES], 2),
                fmt(sectionMeans[Sections.POSE_ENTITIES] + sectionMeans[Sections.POSE_BLOCK_ENTITIES], 2),
                fmt(sectionMeans[Sections.TESSELLATE_ENTITIES] + sectionMeans[Sections.TESSELLATE_BLOCK_ENTITIES], 2),
                fmt(sectionMeans[Sections.PREPARE], 2),
                fmt(sectionMeans[Sections.DRAW], 2)
            )
        )

        // lastResult and completedRuns are already set, so a write failure loses only the files.
        try {
            val dir = Minecraft.getInstance().gameDirectory.toPath().resolve("mobium-bench")
            Files.createDirectories(dir)
            val timestamp = LocalDateTime.now()
                .format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"))
            val frameFile = dir.resolve("$scene-$setup-$timestamp.csv")
            writeFrames(frameFile)
            val summaryFile = dir.resolve("summary.csv")
            appendSummary(summaryFile, timestamp, stats, sectionMeans, entityAverage, blockEntityAverage)
            chat(Component.translatable("mobium.bench.saved", frameFile.toString()))
            Mobium.LOGGER.info(
                "Benchmark {} ({}): {} frames, avg {} FPS, 1% low {} FPS, avg {} ms, p95 {} ms -> {}",
                scene, setup, stats.frames, fmt(stats.avgFps, 1), fmt(stats.low1Fps, 1),
                fmt(stats.avgMs, 2), fmt(stats.p95Ms, 2), frameFile
            )
        } catch (exception: IOException) {
            Mobium.LOGGER.error("Could not write benchmark results", exception)
            chat(Component.translatable("mobium.bench.failed", exception.message ?: exception.javaClass.simpleName))
        }
    }

    private fun writeFrames(file: Path) {
        Files.newBufferedWriter(file).use { writer ->
            writer.write("frame,frame_ms")
            Sections.NAMES.forEach { writer.write(",${it}_ms") }
            writer.write(",entities,block_entities\n")
            for (frame in 0 until frames) {
                writer.write("$frame,${fmt(frameNanos[frame] / 1e6, 4)}")
                for (section in 0 until Sections.COUNT) {
                    writer.write(",${fmt(sectionNanos[frame * Sections.COUNT + section] / 1e6, 4)}")
                }
                writer.write(",${entityCounts[frame]},${blockEntityCounts[frame]}\n")
            }
        }
    }

    private fun appendSummary(
        file: Path, timestamp: String, stats: FrameSummary, sectionMeans: DoubleArray,
        entitiesAverage: Int, blockEntitiesAverage: Int
    ) {
        val header = buildString {
            append("timestamp,scene,setup,seconds,frames,avg_fps,low1_fps,avg_ms,p95_ms")
            Sections.NAMES.forEach { append(",${it}_ms") }
            append(",entities,block_entities,framerate_limit,vsync,minecraft,mobium,build,loader,backend,gpu")
            append(",display,resolution,power,power_profile,gpu_mhz\n")
        }
        val backend = Capabilities.current
        val minecraftVersion = SharedConstants.getCurrentVersion().name()
        val mobiumVersion = Compat.modVersion("mobium") ?: ""
        // This local copy of the property lets the null-safe reads below see one stable value.
        val environment = environment
        val row = buildString {
            append("$timestamp,$scene,$setup,$seconds,${stats.frames}")
            append(",${fmt(stats.avgFps, 2)},${fmt(stats.low1Fps, 2)}")
            append(",${fmt(stats.avgMs, 4)},${fmt(stats.p95Ms, 4)}")
            sectionMeans.forEach { append(",${fmt(it, 4)}") }
            append(",$entitiesAverage,$blockEntitiesAverage")
            val options = Minecraft.getInstance().options
            val limit = options.framerateLimit().get()
            // The 260 threshold matches the one in start(), so any limit of 260 or more is written
            // as unlimited.
            append(",${if (limit >= 260) "unlimited" else limit}")
            append(",${options.enableVsync().get()}")
            append(",${csv(minecraftVersion)},${csv(mobiumVersion)},${csv(Mobium.BUILD)},${Compat.LOADER}")
            append(",${csv(backend?.backendName ?: "")},${csv(backend?.deviceName ?: "")}")
            append(",${csv(environment?.display ?: "")},${environment?.resolution ?: ""}")
            append(",${environment?.power ?: ""},${csv(environment?.powerProfile ?: "")}")
            // Average GPU clock; empty when no sample was taken.
            append(",${if (clockSamples == 0) "" else clockSumMhz / clockSamples}")
            append("\n")
        }
        if (Files.exists(file)) {
            val firstLine = Files.newBufferedReader(file).use { it.readLine() }
            // readLine drops the newline that the header carries. An empty file reads as null,
            // which never matches, so it is moved aside too.
            if (firstLine + "\n" != header) {
                // Schema change: move the old file aside instead of clobbering it.
                Files.move(file, file.resolveSibling("summary-before-$timestamp.csv"))
            }
        }
        // The header is written only when the file is new or was just moved aside.
        if (Files.notExists(file)) Files.writeString(file, header)
        Files.writeString(file, row, StandardOpenOption.APPEND)
    }

    private fun restoreHud() {
        // The HUD is shown again only if this recorder hid it and it is still hidden, so a HUD the
        // user already restored is left alone.
        if (hudToggled) {
            val hud = Minecraft.getInstance().gui.hud
            if (hud.isHidden) hud.toggle()
            hudToggled = false
        }
    }

    private fun chat(message: Component) {
        Minecraft.getInstance().gui.hud.chat.addClientSystemMessage(message)
    }

    /** Scene names end up as file name components and in CSV fields. */
    private fun sanitize(value: String): String = value.lowercase().replace(Regex("""[^a-z0-9_+.-]"""), "_")

    /**
     * Locale.ROOT always gives a '.' decimal separator, so numbers never add stray commas to CSV
     * fields, e.g. 16.6667.
     */
    private fun fmt(value: Double, decimals: Int): String = "%.${decimals}f".format(Locale.ROOT, value)

    /**
     * Quotes fields containing a comma, quote or newline and doubles inner quotes, e.g. a"b,c
     * becomes "a""b,c".
     */
    private fun csv(value: String): String =
        if (value.any { it == ',' || it == '"' || it == '\n' }) "\"${value.replace("\"", "\"\"")}\"" else value

}
