package dev.welrotro.mobium.gpu

/**
 * The active GPU backend.
 */
object Gpu {
    /**
     * Every RingBuffer built without an explicit backend uses this one.
     */
    @JvmStatic
    val backend: GpuBackend = RenderpearlBackend
}
