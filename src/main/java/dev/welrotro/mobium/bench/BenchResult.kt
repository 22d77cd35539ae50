/*
 * Holds one benchmark run's scene, setup token, frame summary and per-section mean times in
 * milliseconds.
 */
package dev.welrotro.mobium.bench

class BenchResult(
    @JvmField val scene: String,
    @JvmField val setup: String,
    @JvmField val summary: FrameSummary,
    @JvmField val sectionMeansMs: DoubleArray,
)
