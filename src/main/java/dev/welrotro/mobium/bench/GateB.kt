package dev.welrotro.mobium.bench

/**
 * Gate B's ratios from four median runs: `storage_room` with the cache on ([storage]) and with
 * the cache on but its draws skipped ([noDrawRun]), and `control` with the cache on ([controlCache])
 * and off ([controlOff]).
 *
 * - [drawingMs]: the CPU time of drawing the cached objects, the storage draw section minus the
 *   same section with the draws skipped.
 * - [noDraw]: the storage frame without the cached objects' draw calls, over the control frame.
 * - [cost]: what the cached objects cost the frame, over the control frame: the no-draw frame plus
 *   the draw calls' CPU time ([drawingMs]). It leaves out GPU waits, which [frame] keeps.
 * - [frame]: the whole storage frame over the control frame.
 * - [control]: the control frame with the cache over the control frame without it.
 *
 * All frames are the runs' mean frame times; the control with the cache is the denominator of the
 * storage ratios, so both sides carry the cache's fixed per-frame work.
 */
class GateB private constructor(
    @JvmField val cost: Double,
    @JvmField val noDraw: Double,
    @JvmField val frame: Double,
    @JvmField val drawingMs: Double,
    @JvmField val control: Double,
) {
    /** One median run: its mean frame time and its mean draw section (section 9), both in ms. */
    class Run(@JvmField val avgMs: Double, @JvmField val drawMs: Double)

    /** The cached objects cost at most [COST_TARGET] times the control. */
    val costPasses: Boolean get() = cost <= COST_TARGET

    /** The control is not slower with the cache than without, within [CONTROL_TOLERANCE]. */
    val controlPasses: Boolean get() = control <= CONTROL_TOLERANCE

    companion object {
        /** The cost target, printed with Gate B's result. */
        const val COST_TARGET = 1.2

        /** Noise allowance for "not slower with the cache": 2%. */
        const val CONTROL_TOLERANCE = 1.02

        /**
         * The ratios, or null while a run is missing or a control frame time is not positive.
         */
        @JvmStatic
        fun of(storage: Run?, noDrawRun: Run?, controlCache: Run?, controlOff: Run?): GateB? {
            if (storage == null || noDrawRun == null || controlCache == null || controlOff == null) return null
            if (controlCache.avgMs <= 0.0 || controlOff.avgMs <= 0.0) return null
            // Noise can make the skipped-draw section the larger one; drawing never costs less
            // than nothing.
            val drawingMs = maxOf(0.0, storage.drawMs - noDrawRun.drawMs)
            return GateB(
                cost = (noDrawRun.avgMs + drawingMs) / controlCache.avgMs,
                noDraw = noDrawRun.avgMs / controlCache.avgMs,
                frame = storage.avgMs / controlCache.avgMs,
                drawingMs = drawingMs,
                control = controlCache.avgMs / controlOff.avgMs,
            )
        }
    }
}
