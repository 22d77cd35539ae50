/*
 * Reads the live render device once the renderer is up: its backend, device and vendor names,
 * driver details, and whether compute and multi-draw indirect are supported. detect() reads the
 * device info and maps the backend name to a GraphicsBackend. It checks for GL compute only on
 * OpenGL, then stores the new instance in current and returns it. current stays null until
 * detect() first runs, and each later call replaces it. describe() sums up one instance in a
 * single line of text.
 */
package dev.welrotro.mobium.core

import com.mojang.blaze3d.systems.RenderSystem
import org.lwjgl.opengl.GL

/**
 * The graphics capabilities Mobium sees once the renderer is up, detected
 * from the live backend.
 */
class Capabilities(
    @JvmField val backend: GraphicsBackend,
    @JvmField val backendName: String,
    @JvmField val deviceName: String,
    @JvmField val vendor: String,
    @JvmField val driverInfo: String,
    @JvmField val glCompute: Boolean,
    @JvmField val multiDrawIndirect: Boolean,
) {
    /** Whether OpenGL compute with storage buffers is available. */
    val compute: Boolean get() = glCompute

    fun describe(): String =
        "$backendName on $deviceName ($vendor, $driverInfo); compute: ${yesNo(compute)}, " +
            "multi-draw indirect: ${yesNo(multiDrawIndirect)}"

    private fun yesNo(value: Boolean) = if (value) "yes" else "no"

    companion object {
        @JvmStatic
        var current: Capabilities? = null
            /**
             * Only detect() writes current; other code can read it but cannot set it.
             */
            private set

        fun detect(): Capabilities {
            val deviceInfo = RenderSystem.getDevice().deviceInfo
            val backendName = deviceInfo.backendName()
            val backend = GraphicsBackend.fromName(backendName)
            // The && skips the GL check on Vulkan or any other backend, so compute counts as
            // available only on OpenGL.
            val capabilities =
                Capabilities(
                    backend = backend,
                    backendName = backendName,
                    deviceName = deviceInfo.name(),
                    vendor = deviceInfo.vendorName(),
                    driverInfo = deviceInfo.driverInfo(),
                    glCompute = backend == GraphicsBackend.OPENGL && hasGlCompute(),
                    multiDrawIndirect = deviceInfo.features().multiDrawIndirect(),
                )
            current = capabilities
            return capabilities
        }

        private fun hasGlCompute(): Boolean {
            // Any failure reading the GL capabilities counts as no compute.
            return try {
                val caps = GL.getCapabilities()
                // Either core OpenGL 4.3, or both the compute shader and storage buffer
                // extensions, count as compute support.
                caps.OpenGL43 || (caps.GL_ARB_compute_shader && caps.GL_ARB_shader_storage_buffer_object)
            } catch (_: Throwable) {
                false
            }
        }
    }
}
