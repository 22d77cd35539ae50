package dev.welrotro.mobium.bench

/**
 * The frame-time statistics of one recorded run, as [FrameStats.summarize] computes them.
 */
class FrameSummary(
    /** Frames recorded (warmup frames excluded). */
    @JvmField val frames: Int,
    /** Mean frame rate: 1000 over [avgMs]. */
    @JvmField val avgFps: Double,
    /** "1% low": the frame rate of the slowest 1% of frames, from the mean of their frame times. */
    @JvmField val low1Fps: Double,
    /** Mean frame time in milliseconds. */
    @JvmField val avgMs: Double,
    /** 95th percentile frame time in milliseconds (nearest rank). */
    @JvmField val p95Ms: Double,
)
