package dev.welrotro.mobium.debug

import com.mojang.blaze3d.platform.NativeImage
import dev.welrotro.mobium.Mobium
import dev.welrotro.mobium.core.Compat
import java.nio.file.Files
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlin.math.max
import net.minecraft.client.Minecraft
import net.minecraft.client.Screenshot
import net.minecraft.network.chat.Component

/**
 * The validation harness: two consecutive frames are captured with an A/B toggle in between
 * and compared, and both pictures are saved into `mobium-validate`. Only available in
 * development environments ([Compat.isDevelopment]).
 */
object Validation {

    /** The A/B capture in progress: two frames separated by a toggle. */
    private var pair: FramePair? = null

    /** The capture requested through [request], compared once it is done, or null. */
    private var requested: FramePair? = null
    /**
     * Recaptures of the current request; reset by request and counted in tick.
     */
    private var attempts = 0

    /** How many pairs are captured before a pair spanning a tick boundary is taken as is. */
    const val PAIR_ATTEMPTS = 5

    /** How many ticks the client has processed — stamped into each captured frame, so frames
     * from different ticks can be told apart. */
    var clientTicks = 0
        private set

    /** The last finished comparison. */
    var lastResult: FrameDiff? = null
        private set

    val available: Boolean get() = Compat.isDevelopment

    /** Records the two frames around an [AbToggle.toggle]. */
    class FramePair(val toggle: Boolean = true) {
        var stage = 0
            internal set
        var first: NativeImage? = null
            internal set
        var second: NativeImage? = null
            internal set
        var firstTick = 0
            internal set
        var secondTick = 0
            internal set

        /** Screenshots still in flight. */
        internal var pending = 0

        /** Done means both frames were requested and nothing is still in flight, not that the
         * images exist — a failed capture is an answer too. */
        val done: Boolean get() = stage == 2 && pending == 0

        /** Whether both frames were captured in the same client tick. */
        val sameTick: Boolean get() = firstTick == secondTick
    }

    /**
     * Requests a validation capture; false when unavailable or when one is already running.
     */
    fun request(): Boolean {
        // A non-null requested means a capture is still running or waiting to be compared.
        if (!available || requested != null) return false
        attempts = 0
        requested = capturePair()
        return true
    }

    /**
     * Starts an A/B capture (see [FramePair]): the first frame shows the current state, then
     * Mobium is toggled for the second. [toggle] = false skips the switch.
     */
    fun capturePair(toggle: Boolean = true): FramePair =
        FramePair(toggle).also { pair = it }

    /** Called at the start of a frame: captures the next frame of the pair in progress and
     * toggles in between. */
    @JvmStatic
    fun onFrameStart() {
        val pair = pair ?: return

        // Both frames already requested: only wait for them.
        if (pair.stage >= 2) return

        // Copied before stage is raised, so the callback stores into the slot it was taken for
        // even if it runs later.
        val stage = pair.stage
        // Raised before the screenshot is asked for, so done cannot turn true while its callback
        // is still outstanding.
        pair.pending++
        Screenshot.takeScreenshot(Minecraft.getInstance().gameRenderer.mainRenderTarget()) { captured ->
            if (stage == 0) {
                pair.first = captured
            } else {
                pair.second = captured
            }
            pair.pending--
        }
        if (stage == 0) {
            pair.firstTick = clientTicks
        } else {
            pair.secondTick = clientTicks
        }

        // The first toggle makes the second frame show the other side; the second toggle switches
        // back, leaving Mobium as it was before the pair.
        if (pair.toggle) AbToggle.toggle()
        pair.stage++

        if (pair.stage == 2) this.pair = null
    }

    /**
     * On the client tick: once the requested pair is done, compares it, saves both pictures and
     * reports the result. Pairs spanning a tick boundary are captured again, up to
     * [PAIR_ATTEMPTS] times, after which the result is taken as is.
     */
    @JvmStatic
    fun tick() {
        // Counted on every tick, even with nothing requested, so the tick stamps of both frames
        // can be compared.
        ++clientTicks
        val request = requested ?: return
        if (!request.done) return

        val first = request.first
        val second = request.second
        if (first == null || second == null) {
            // The capture itself failed: nothing to save or compare; a frame that did arrive is closed.
            first?.close()
            second?.close()
            requested = null
            return
        }

        // attempts only grows on a straddling pair: pairs 1 to 4 are retaken, and the fifth is
        // accepted whatever its ticks.
        if (!request.sameTick && ++attempts < PAIR_ATTEMPTS) {
            // The frames straddle a tick: discard them and capture again.
            first.close()
            second.close()
            requested = capturePair()
            return
        }
        requested = null

        val minecraft = Minecraft.getInstance()
        val diff = compare(first, second)
        lastResult = diff

        val targetDir = minecraft.gameDirectory.toPath().resolve("mobium-validate")
        val timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"))
        try {
            Files.createDirectories(targetDir)
            // The first frame shows the state at request time; these names take that state to be
            // Mobium on.
            first.writeToFile(targetDir.resolve("$timestamp-mobium.png"))
            second.writeToFile(targetDir.resolve("$timestamp-vanilla.png"))
        } catch (e: Exception) {
            Mobium.LOGGER.warn("Could not save the validation pictures", e)
        } finally {
            // Closed whether or not saving worked, since the comparison is already done.
            first.close()
            second.close()
        }

        // Report the result in the log and in chat.
        val key = if (diff.identical) "mobium.debug.validate_identical"
            else "mobium.debug.validate_different"
        val frames = if (request.sameTick) "same tick" else "a tick between the frames"
        Mobium.LOGGER.info("Mobium validation: {} ({})", diff, frames)
        minecraft.gui.hud.chat.addClientSystemMessage(
            Component.translatable(key, diff.toString(), targetDir.resolve(timestamp).toString()),
        )
    }

    /**
     * Per pixel, fully integer: the maximum difference of the color channels (alpha ignored)
     * between both pictures. Differing dimensions count the whole picture as differing.
     * [FrameDiff.differing] ignores deviations up to [CHANNEL_THRESHOLD], while
     * [FrameDiff.changed] counts any deviation at all.
     */
    fun compare(a: NativeImage, b: NativeImage): FrameDiff {
        if (a.width != b.width || a.height != b.height) {
            // The total comes from a alone: a 1920 x 1080 picture gives 2_073_600 pixels, all
            // counted as differing, with the maximum channel difference 255.
            val total = a.width * a.height
            // This fails passes and identical: differing equals pixels, and an empty a fails on
            // pixels > 0.
            return FrameDiff(total, total, 255)
        }
        var differing = 0
        var changed = 0
        var maxDifference = 0
        for (y in 0 until a.height) {
            for (x in 0 until a.width) {
                val p = a.getPixel(x, y)
                val q = b.getPixel(x, y)
                var pixelDifference = 0
                // Shifts 0, 8 and 16 read the three lowest bytes; the top byte, alpha, is never
                // compared.
                for (shift in intArrayOf(0, 8, 16)) {
                    val channel = abs(((p ushr shift) and 0xFF) - ((q ushr shift) and 0xFF))
                    pixelDifference = max(pixelDifference, channel)
                }
                maxDifference = max(maxDifference, pixelDifference)
                // Any nonzero deviation counts here, even ones inside CHANNEL_THRESHOLD; with
                // 2_073_600 pixels, up to 2073 may change and the pair still counts as identical.
                if (pixelDifference > 0) changed++
                if (pixelDifference > CHANNEL_THRESHOLD) differing++
            }
        }
        return FrameDiff(a.width * a.height, differing, maxDifference, changed)
    }

    /** Channel deviations up to this value do not count towards [FrameDiff.differing]. */
    const val CHANNEL_THRESHOLD = 16

    /** The result tolerates at most this fraction of pixels exceeding [CHANNEL_THRESHOLD]. */
    const val MAX_DIFFERING_FRACTION = 0.001

    /** A comparison of two captured frames. */
    data class FrameDiff(
        val pixels: Int,
        /** Pixels above the numeric tolerance used for [passes]. */
        val differing: Int,
        val maxChannelDifference: Int,
        /** Pixels with any difference at all. */
        val changed: Int = differing,
    ) {
        /** A mismatched image resolution is recorded as fully differing and fails. */
        val passes get() = pixels > 0 && differing <= pixels * MAX_DIFFERING_FRACTION

        /** At most [MAX_DIFFERING_FRACTION] of the pixels changed at all; picks the chat message. */
        val identical get() = pixels > 0 && changed <= pixels * MAX_DIFFERING_FRACTION

        /**
         * The same text goes to the log and into the chat message.
         */
        override fun toString(): String =
            "$differing of $pixels pixels differ, $changed changed at all, " +
                "max channel difference $maxChannelDifference"
    }
}
