package dev.welrotro.mobium.bench

import dev.welrotro.mobium.Mobium
import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.core.Module
import dev.welrotro.mobium.core.ModuleStates
import dev.welrotro.mobium.core.OffReason
import dev.welrotro.mobium.debug.Sections
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.ceil
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component

/**
 * Runs sequences of [FrameRecorder] runs across the benchmark scenes.
 *
 * One client tick drives the whole state machine: build the step's scene (skipped when it is already
 * built), settle, record one run, then move on to the next step.
 *
 * After a fresh build the settle phase waits [SETTLE_SECONDS] and then until [SceneBuilder.isQuiet] has
 * held for three seconds; if it never does, the step records anyway after a timeout and a warning lands
 * in the chat. Steps that only toggle flags settle for a fixed short time.
 *
 * Scenes need the suite datapack; without it the plan fails with a message. The entry points share one
 * busy flag and run their steps one after another:
 *  - [startSuite]: the chosen [SCENES] x runs at one duration; the medians CSV is rewritten after each run.
 *  - [startGateA]: `storage_room` with the static cache off and on; the report prints the speed-up
 *    against [GATE_A_TARGET].
 *  - [startGateB]: `storage_room` with the cache on and with draws skipped, plus `control` with the
 *    cache on and off.
 */
object BenchSuite {
    val SCENES = listOf("mob_pen_static", "mob_pen_live", "storage_room", "map_wall", "display_build", "control")
    const val DEFAULT_SECONDS = 60
    const val DEFAULT_RUNS = 3
    /** Settle time after a scene build, before the wait for a quiet scene. */
    const val SETTLE_SECONDS = 10
    /** Gate A's pass threshold for the speed-up. */
    const val GATE_A_TARGET = 1.5

    private const val BUILD_TIMEOUT_SECONDS = 120L
    private const val TOGGLE_SETTLE_SECONDS = 3L
    private const val QUIET_SECONDS = 3L
    private const val QUIET_TIMEOUT_SECONDS = 120L
    private const val NANOS_PER_SECOND = 1_000_000_000L

    private enum class State { IDLE, BUILDING, SETTLING, RECORDING }
    private enum class Kind(val filePrefix: String) { SUITE("suite"), GATE_A("gatea"), GATE_B("gateb") }
    private class Step(val scene: String, val cache: Boolean? = null, val skipDraws: Boolean = false)

    val isActive: Boolean get() = state != State.IDLE
    private var state = State.IDLE
    private val steps = ArrayList<Step>()
    private var index = 0
    private var seconds = DEFAULT_SECONDS
    private var builtScene: String? = null
    private var deadline = 0L
    private var nextPoll = 0L
    private var runsBefore = 0
    private var kind = Kind.SUITE
    private var cacheConfigBefore = true
    private var waitForQuiet = false
    private var quietSince = 0L
    private var settleTimeout = 0L

    private val scenes = SceneBuilder()
    private val results = ArrayList<BenchResult>()

    /** Start a suite; returns an error message instead of starting (null = started). */
    fun startSuite(seconds: Int, runs: Int, scenes: List<String>): Component? {
        // The first unknown scene name rejects the whole request before anything changes.
        scenes.firstOrNull { it !in SCENES }?.let { return Component.translatable("mobium.suite.unknown_scene", it) }
        val plan = scenes.flatMap { scene -> List(runs) { Step(scene) } }
        start(plan, seconds, Kind.SUITE)?.let { return it }
        // minutes() reads the seconds field, which start() has just set. For example, 6 scenes x 3
        // runs at 60 s gives ceil((18 * 66 + 6 * 15) / 60) = 22 minutes.
        chat(Component.translatable("mobium.suite.started", scenes.size, runs, seconds, minutes(plan.size, scenes.size)))
        return null
    }

    /**
     * Gate A: `storage_room` with the cache off, then on, [runs] times.
     */
    fun startGateA(seconds: Int, runs: Int): Component? {
        val plan = (1..runs).flatMap { listOf(Step("storage_room", cache = false), Step("storage_room", cache = true)) }
        startGate(plan, seconds, Kind.GATE_A, "mobium.suite.gatea_unavailable")?.let { return it }
        // Every Gate A step uses storage_room, so the scene is built only once.
        chat(Component.translatable("mobium.suite.gatea_started", runs, seconds, minutes(plan.size, 1)))
        return null
    }

    /**
     * Gate B: per rep, `storage_room` with the cache on and with the cache on but draws skipped, then
     * `control` with the cache on and off ([runs] x 4 steps).
     */
    fun startGateB(seconds: Int, runs: Int): Component? {
        val plan = (1..runs).flatMap {
            listOf(
                Step("storage_room", cache = true),
                Step("storage_room", cache = true, skipDraws = true),
                Step("control", cache = true),
                Step("control", cache = false),
            )
        }
        startGate(plan, seconds, Kind.GATE_B, "mobium.suite.gateb_unavailable")?.let { return it }
        // Each Gate B rep builds twice (storage_room, then control), so the rebuild count is
        // plan.size / 2. For example, 3 reps give 12 steps and 6 builds.
        chat(Component.translatable("mobium.suite.gateb_started", runs, seconds, minutes(plan.size, plan.size / 2)))
        return null
    }

    /**
     * Gates enable the cache in the config while they run. If the cache module is still off for any
     * reason but the A/B toggle, the gate doesn't start and the config is put back.
     */
    private fun startGate(plan: List<Step>, seconds: Int, kind: Kind, unavailableKey: String): Component? {
        // Refused before the config changes, so a running plan keeps its saved setting.
        if (isActive || FrameRecorder.isActive) return Component.translatable("mobium.bench.busy")
        this.kind = kind
        // This saves the user's setting before forcing it on. restoreCache() writes it back on
        // every exit path: unavailable, start refused, or plan finished.
        cacheConfigBefore = config.cache.enabled
        config.cache.enabled = true
        ModuleStates.refresh(kind.name)
        val status = ModuleStates.status(Module.STATIC_CACHE)
        // The gate flips StaticCache.active itself, so an A/B toggle is the one off reason it
        // tolerates.
        if (!status.active && status.reason != OffReason.AB_TOGGLE) {
            restoreCache()
            return Component.translatable(unavailableKey, Component.translatable(status.reason!!.translationKey))
        }
        // A refused start also puts the config back, because startGate has already changed it.
        start(plan, seconds, kind)?.let { restoreCache(); return it }
        return null
    }

    /** Starts a plan; environment warnings go to the chat. Returns an error message instead of starting. */
    private fun start(plan: List<Step>, seconds: Int, kind: Kind): Component? {
        // A plan refuses to start while a suite or a single recorder run is active.
        if (isActive || FrameRecorder.isActive) return Component.translatable("mobium.bench.busy")
        if (Minecraft.getInstance().singleplayerServer == null) return Component.translatable("mobium.suite.singleplayer")
        BenchEnvironment.setupMismatch()?.let { return it }
        for (warning in BenchEnvironment.warnings(BenchEnvironment.snapshot())) chat(warning)
        // The stamp names this plan's CSV, so every rewrite during the plan goes to the same file.
        stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"))
        steps.clear(); steps.addAll(plan)
        results.clear()
        index = 0
        this.seconds = seconds
        this.kind = kind
        builtScene = null
        beginStep()
        return null
    }

    private var stamp = ""

    /** Stop the running suite; the medians of what was recorded are reported and written. */
    fun stop(): Boolean {
        if (!isActive) return false
        finishPlan(aborted = true)
        return true
    }

    /**
     * Exposes tick as a static method for Java callers. It does nothing while idle.
     */
    @JvmStatic
    fun tick(minecraft: Minecraft) {
        if (state == State.IDLE) return
        val now = System.nanoTime()
        when (state) {
            State.BUILDING -> when {
                // A missing pack is checked before readiness and the timeout, so it fails with its
                // own message.
                scenes.missingPack.get() -> fail(Component.translatable("mobium.suite.no_datapack"))
                scenes.ready.get() -> {
                    // The deadline field now switches from the build timeout to the settle
                    // deadline.
                    state = State.SETTLING; deadline = now + SETTLE_SECONDS * NANOS_PER_SECOND
                    // Freshly built scene: after the settle time, also wait for it to go quiet
                    waitForQuiet = true; quietSince = 0; settleTimeout = now + QUIET_TIMEOUT_SECONDS * NANOS_PER_SECOND
                }
                now > deadline -> fail(Component.translatable("mobium.suite.timeout", steps[index].scene, BUILD_TIMEOUT_SECONDS))
                // scenes.poll runs at most every 0.5 s (nextPoll is set 500,000,000 ns ahead).
                now >= nextPoll -> poll(minecraft)
            }
            State.SETTLING -> if (now >= deadline) when {
                !waitForQuiet -> startRun()
                SceneBuilder.isQuiet(minecraft) -> {
                    // Zero means no quiet streak has started. Any tick that is not quiet resets it
                    // below, so the three seconds must be unbroken.
                    if (quietSince == 0L) quietSince = now
                    if (now - quietSince >= QUIET_SECONDS * NANOS_PER_SECOND) startRun()
                }
                else -> {
                    quietSince = 0
                    // settleTimeout counts from the moment the build turned ready, so its 120 s
                    // includes the 10 s settle.
                    if (now > settleTimeout) {
                        chat(Component.translatable("mobium.suite.not_quiet", steps[index].scene, QUIET_TIMEOUT_SECONDS))
                        startRun()
                    }
                }
            }
            State.RECORDING -> if (!FrameRecorder.isActive) {
                // A completed run adds its result and rewrites the medians file; an incomplete one adds nothing
                if (FrameRecorder.completedRuns > runsBefore) {
                    FrameRecorder.lastResult?.let { results.add(it) }
                    writeMedians()
                }
                // The index advances whether or not the run completed, so a run that ends early is
                // not retried.
                if (++index >= steps.size) finishPlan(aborted = false) else beginStep()
            }
            State.IDLE -> {}
        }
    }

    private fun beginStep() {
        val step = steps[index]
        var toggled = false
        // Suite steps leave cache as null, so they run with whatever StaticCache.active already
        // is.
        step.cache?.let { if (it != StaticCache.active) { StaticCache.active = it; toggled = true } }
        if (step.skipDraws != StaticCache.skipDraws) { StaticCache.skipDraws = step.skipDraws; toggled = true }
        when {
            // A step on the scene that is already built skips the rebuild and its quiet wait.
            step.scene != builtScene -> build(step.scene)
            else -> {
                // Scene already built: settle briefly, a bit longer after a toggle
                state = State.SETTLING
                // One second after a plain repeat, or three seconds after a cache or skip-draws
                // toggle.
                deadline = System.nanoTime() + (if (toggled) TOGGLE_SETTLE_SECONDS else 1L) * NANOS_PER_SECOND
            }
        }
    }

    private fun build(scene: String) {
        if (!scenes.build(Minecraft.getInstance(), scene)) {
            // Building needs the integrated server
            fail(Component.translatable("mobium.suite.singleplayer"))
            return
        }
        builtScene = scene
        state = State.BUILDING
        deadline = System.nanoTime() + BUILD_TIMEOUT_SECONDS * NANOS_PER_SECOND
        nextPoll = 0
    }

    private fun poll(minecraft: Minecraft) {
        nextPoll = System.nanoTime() + 500_000_000L
        scenes.poll(minecraft)
    }

    private fun startRun() {
        waitForQuiet = false
        runsBefore = FrameRecorder.completedRuns
        val step = steps[index]
        // startRun is only reached once the plan has checked that the recorder was idle, so a
        // refusal here is reported as busy.
        if (!FrameRecorder.start(step.scene, seconds, null, true)) {
            fail(Component.translatable("mobium.bench.busy"))
            return
        }
        state = State.RECORDING
    }

    private fun fail(message: Component) {
        chat(Component.translatable("mobium.suite.failed", message))
        finishPlan(aborted = true)
    }

    private fun finishPlan(aborted: Boolean) {
        state = State.IDLE
        // An abort can land mid-run, so the recorder is stopped before the report.
        if (FrameRecorder.isActive) FrameRecorder.stop()
        // Skip-draws is always cleared. Only gates put StaticCache.active back to off, because
        // suites never change it.
        StaticCache.skipDraws = false
        if (kind != Kind.SUITE) { // gates forced the cache on; put the user's setting back
            StaticCache.active = false
            restoreCache()
        }
        if (aborted) {
            chat(Component.translatable("mobium.suite.stopped"))
            // An abort with nothing recorded writes no file. A finished plan always reports, even
            // with no results.
            if (results.isEmpty()) return
        }
        report()
    }

    private class Medians(val scene: String, val setup: String, val runs: Int, val avgMs: Double, val avgFps: Double, val low1Fps: Double, val drawMs: Double)

    /**
     * Runs are grouped by scene and setup, and each field is the median across that group's runs.
     */
    private fun medians(): List<Medians> = results.groupBy { it.scene to it.setup }.map { (key, runs) ->
        Medians(
            key.first, key.second, runs.size,
            FrameStats.median(runs.map { it.summary.avgMs }.toDoubleArray()),
            FrameStats.median(runs.map { it.summary.avgFps }.toDoubleArray()),
            FrameStats.median(runs.map { it.summary.low1Fps }.toDoubleArray()),
            FrameStats.median(runs.map { it.sectionMeansMs[Sections.DRAW] }.toDoubleArray()))
    }

    /** The Gate B ratios from the finished medians; control pairs cache-on against cache-off. */
    private fun gateB(medians: List<Medians>): GateB? = GateB.of(
        gateBRun(medians, "storage_room", CACHE),
        gateBRun(medians, "storage_room", NO_DRAW),
        gateBRun(medians, "control", CACHE),
        gateBRun(medians, "control", null))

    /** Gate A's speed-up: the cache-off frame time over the cache-on frame time. */
    private fun gateASpeedUp(medians: List<Medians>): Double? {
        // Gate A has only off and on setups. For example, 20 ms off over 12.5 ms on gives 1.6,
        // which meets the 1.5 target.
        val off = medians.firstOrNull { !it.setup.endsWith("+cache") }?.avgMs
        val on = medians.firstOrNull { it.setup.endsWith("+cache") }?.avgMs
        // Returns null when either setup has no result yet or the cached frame time is not
        // positive.
        return if (off == null || on == null || on <= 0.0) null else off / on
    }

    private fun writeMedians(): Path? {
        val rows = StringBuilder("scene,setup,runs,avg_ms,avg_fps,low1_fps,p95_ms")
        Sections.NAMES.forEach { rows.append(',').append(it).append("_ms") }
        rows.append('\n')
        for ((key, runs) in results.groupBy { it.scene to it.setup }) {
            val avgMs = FrameStats.median(runs.map { it.summary.avgMs }.toDoubleArray())
            val avgFps = FrameStats.median(runs.map { it.summary.avgFps }.toDoubleArray())
            val low1 = FrameStats.median(runs.map { it.summary.low1Fps }.toDoubleArray())
            val p95 = FrameStats.median(runs.map { it.summary.p95Ms }.toDoubleArray())
            rows.append("${key.first},${key.second},${runs.size},${fmt(avgMs, 4)},${fmt(avgFps, 2)},${fmt(low1, 2)},${fmt(p95, 4)}")
            // One column per section, as in the header.
            for (section in 0 until Sections.COUNT)
                rows.append(',').append(fmt(FrameStats.median(runs.map { it.sectionMeansMs[section] }.toDoubleArray()), 4))
            rows.append('\n')
        }
        // Gate runs: the ratios go into the file next to the absolute numbers
        if (kind == Kind.GATE_A) gateASpeedUp(medians())?.let { rows.append("# gate_a_speedup,${fmt(it, 3)}\n") }
        if (kind == Kind.GATE_B) gateB(medians())?.let {
            rows.append("# gate_b_cost_over_control,${fmt(it.cost, 3)}\n")
            rows.append("# gate_b_nodraw_over_control,${fmt(it.noDraw, 3)}\n")
            rows.append("# gate_b_storage_over_control,${fmt(it.frame, 3)}\n")
            rows.append("# gate_b_drawing_ms,${fmt(it.drawingMs, 4)}\n")
            rows.append("# gate_b_control_cache_over_vanilla,${fmt(it.control, 3)}\n")
        }
        rows.append("# build,${Mobium.BUILD}\n")
        return try {
            val dir = Minecraft.getInstance().gameDirectory.toPath().resolve("mobium-bench")
            Files.createDirectories(dir)
            val path = dir.resolve("${kind.filePrefix}-$stamp.csv")
            // The file holds every result so far and is overwritten whole, so an aborted plan
            // still leaves its latest medians on disk.
            Files.writeString(path, rows)
            path
        } catch (e: IOException) {
            Mobium.LOGGER.error("Could not write the suite medians", e)
            chat(Component.translatable("mobium.bench.failed", e.message ?: e.javaClass.simpleName))
            null
        }
    }

    private fun report() {
        val medians = medians()
        for (m in medians) chat(Component.translatable("mobium.suite.result", m.scene, m.setup,
            fmt(m.avgMs, 2), fmt(m.avgFps, 1), fmt(m.low1Fps, 1), m.runs))
        if (kind == Kind.GATE_B) gateB(medians)?.let { g ->
            val cost = Component.translatable(if (g.costPasses) "mobium.suite.gatea_pass" else "mobium.suite.gateb_above")
            val control = Component.translatable(if (g.controlPasses) "mobium.suite.gatea_pass" else "mobium.suite.gateb_slower")
            chat(Component.translatable("mobium.suite.gateb_result", fmt(g.cost, 2), fmt(GateB.COST_TARGET, 1), cost,
                fmt(g.control, 2), control))
            chat(Component.translatable("mobium.suite.gateb_frame", fmt(g.frame, 2), fmt(g.drawingMs, 2)))
            Mobium.LOGGER.info("Gate B: cached objects cost {}x control (target {}x; without the draw calls' CPU time {}x), whole storage_room frame {}x control, drawing them {} ms, control with the cache {}x without",
                fmt(g.cost, 2), GateB.COST_TARGET, fmt(g.noDraw, 2), fmt(g.frame, 2), fmt(g.drawingMs, 3), fmt(g.control, 2))
        }
        // Gate A: the speed-up ratio is the finding
        if (kind == Kind.GATE_A) gateASpeedUp(medians)?.let {
            val verdict = Component.translatable(if (it >= GATE_A_TARGET) "mobium.suite.gatea_pass" else "mobium.suite.gatea_below")
            chat(Component.translatable("mobium.suite.gatea_result", fmt(it, 2), fmt(GATE_A_TARGET, 1), verdict))
            Mobium.LOGGER.info("Gate A: {}x faster with the static cache (target {}x)", fmt(it, 2), GATE_A_TARGET)
        }
        // The saved message appears only when the file was actually written.
        writeMedians()?.let { chat(Component.translatable("mobium.suite.saved", it.toString())) }
    }

    /**
     * "+cache+nodraw" does not end with CACHE, so the suffix tests keep the cached and no-draw
     * setups apart.
     */
    private const val CACHE = "+cache"
    private const val NO_DRAW = "+cache+nodraw"

    /**
     * The Gate B run for a scene and setup suffix; [suffix] null = the setup with neither the
     * [CACHE] nor the [NO_DRAW] suffix.
     */
    private fun gateBRun(medians: List<Medians>, scene: String, suffix: String?): GateB.Run? =
        medians.firstOrNull { it.scene == scene && if (suffix == null) !it.setup.endsWith(CACHE) && !it.setup.endsWith(NO_DRAW) else it.setup.endsWith(suffix) }
            ?.let { GateB.Run(it.avgMs, it.drawMs) }

    private fun restoreCache() {
        config.cache.enabled = cacheConfigBefore
        ModuleStates.refresh("${kind.name} finished")
    }

    /** Rough plan length in minutes: each step's recording plus settle overhead, plus 15s per scene. */
    private fun minutes(steps: Int, scenes: Int): Int =
        ceil((steps * (seconds + FrameRecorder.WARMUP_SECONDS + 1) + scenes * 15) / 60.0).toInt()

    private fun chat(message: Component) = Minecraft.getInstance().gui.hud.chat.addClientSystemMessage(message)

    /**
     * Locale.ROOT keeps '.' as the decimal mark, so numbers never add commas to the CSV.
     */
    private fun fmt(value: Double, decimals: Int) = String.format(Locale.ROOT, "%.${decimals}f", value)
}
