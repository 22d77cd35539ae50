package dev.welrotro.mobium.debug

import net.minecraft.util.profiling.Profiler

/**
 * Per-frame CPU timings for the Mobium hot paths, so F3 can show what a frame actually spends
 * its time on.
 *
 * Only the CPU side is timed, and a frame that is not measured costs a single check per section.
 */
object Sections {
    /** Entities extracted, building their render states. */
    const val EXTRACT_ENTITIES = 0
    /** Block entities extracted, same thing. */
    const val EXTRACT_BLOCK_ENTITIES = 1
    /** Entity render states submitted. */
    const val SUBMIT_ENTITIES = 2
    /** Block entity render states likewise. */
    const val SUBMIT_BLOCK_ENTITIES = 3
    /** Posing entities. */
    const val POSE_ENTITIES = 4
    /** The same for block entities. */
    const val POSE_BLOCK_ENTITIES = 5
    /** Entity schedules tessellated on the CPU. */
    const val TESSELLATE_ENTITIES = 6
    /** Block entity schedules tessellated on the CPU. */
    const val TESSELLATE_BLOCK_ENTITIES = 7
    /** Preparation before drawing. */
    const val PREPARE = 8
    /** Drawing. */
    const val DRAW = 9

    /**
     * Must equal the number of section constants and the length of NAMES; PROFILER_NAMES and the
     * history stride are sized from it.
     */
    const val COUNT = 10

    /** Section names; the profiler shows them prefixed with `mobium:`. */
    @JvmField
    val NAMES: Array<String> = arrayOf(
        "extract_entities",
        "extract_block_entities",
        "submit_entities",
        "submit_block_entities",
        "pose_entities",
        "pose_block_entities",
        "tessellate_entities",
        "tessellate_block_entities",
        "prepare",
        "draw",
    )

    /** The profiler section name for each section. */
    private val PROFILER_NAMES: Array<String> = Array(COUNT) { "mobium:${NAMES[it]}" }

    /** How many frames the F3 averages cover. */
    const val HISTORY = 64

    /** Whether this frame is measured: set in [endFrame] while recording or while F3 showed the
     * timings within the last frames. */
    @JvmField
    var enabled = false

    /** Whether block entities, rather than entities, are being submitted. */
    @JvmField
    var submittingBlockEntities = false

    /** Whether extraction is currently inside the level's preparation. */
    @JvmField
    var inLevelPrepare = false

    /** What the frame currently being built has accumulated, in nanoseconds. */
    @JvmField
    val current = LongArray(COUNT)

    /** The last finished frame, per section in nanoseconds, not averaged. */
    @JvmField
    val lastFrame = LongArray(COUNT)

    /** Entities and block entities seen for submission since the last frame ended. */
    @JvmField
    var entities = 0
    @JvmField
    var blockEntities = 0

    /** The same counts as of the last finished frame. */
    @JvmField
    var lastEntities = 0
    @JvmField
    var lastBlockEntities = 0

    /**
     * Laid out slot by slot, COUNT entries each: slot 3, section 2 sits at index 3 * 10 + 2 = 32.
     */
    private val history = LongArray(HISTORY * COUNT)
    private val entityHistory = IntArray(HISTORY)
    private val blockEntityHistory = IntArray(HISTORY)

    /** How many history slots are filled so far, so averages stay honest while it warms up. */
    private var historySize = 0

    /** Frames finished so far, counted up in [endFrame]. */
    @JvmField
    var frame = 0L

    /** The [frame] during which F3 last showed the timings; measuring goes on for two frames
     * after it. */
    @JvmField
    var debugShownFrame = Long.MIN_VALUE

    /** Begins timing a section, as a `System.nanoTime()` start — 0 when not [enabled], which
     * [end] treats as "skip". */
    @JvmStatic
    fun begin(): Long = if (enabled) System.nanoTime() else 0L

    /** Ends a section begun with [begin]. */
    @JvmStatic
    fun end(section: Int, start: Long) {
        // A start of 0 means begin ran while measuring was off, so nothing is added for this
        // section.
        if (start != 0L) current[section] += System.nanoTime() - start
    }

    /** [begin], but inside a named profiler section as well. */
    @JvmStatic
    fun beginProfiled(section: Int): Long {
        // The push happens whether or not timing is enabled, so the pop in endProfiled always has
        // a matching push.
        Profiler.get().push(PROFILER_NAMES[section])
        return begin()
    }

    /** Ends a section begun with [beginProfiled] and pops its profiler section. */
    @JvmStatic
    fun endProfiled(section: Int, start: Long) {
        end(section, start)
        Profiler.get().pop()
    }

    /** Rolls the current frame into the history and starts the next one. */
    @JvmStatic
    fun endFrame(recording: Boolean) {
        // The history is a ring: frame 64 writes slot 0 again, replacing frame 0.
        val slot = (frame % HISTORY).toInt()
        for (section in 0 until COUNT) {
            lastFrame[section] = current[section]
            history[slot * COUNT + section] = current[section]
            current[section] = 0
        }
        lastEntities = entities
        lastBlockEntities = blockEntities
        entityHistory[slot] = entities
        blockEntityHistory[slot] = blockEntities
        entities = 0
        blockEntities = 0

        // historySize stops at HISTORY, and averages divide by it; with debugShownFrame still at
        // Long.MIN_VALUE, adding 2 below cannot overflow and only recording keeps measuring on.
        if (historySize < HISTORY) historySize++
        frame++
        // Keep measuring while recording, or for two frames after F3 last showed the timings.
        enabled = recording || frame <= debugShownFrame + 2
    }

    /** A section's average over the history window, in milliseconds. */
    fun averageMillis(section: Int): Double {
        if (historySize == 0) return 0.0
        var sum = 0L
        // Before the ring fills, slots 0 until historySize are exactly the ones written, because
        // frame starts at 0.
        for (slot in 0 until historySize) sum += history[slot * COUNT + section]
        // Nanoseconds to milliseconds: 128_000_000 ns summed over 64 frames gives 2.0 ms.
        return sum / historySize.toDouble() / 1_000_000.0
    }

    /** The average entity count over the history window. */
    fun averageEntities(): Int = averageOf(entityHistory)

    /** The same for block entities. */
    fun averageBlockEntities(): Int = averageOf(blockEntityHistory)

    /** The integer mean of [values] over the filled part of the history window. */
    private fun averageOf(values: IntArray): Int {
        if (historySize == 0) return 0
        var sum = 0L
        for (slot in 0 until historySize) sum += values[slot]
        // Integer division truncates toward zero.
        return (sum / historySize).toInt()
    }

}
