package dev.welrotro.mobium.core

/** The renderer backend in use, as named by the live device. */
enum class GraphicsBackend {
    OPENGL,
    VULKAN,
    OTHER;

    companion object {
        /**
         * The match is exact and case-sensitive; any other name maps to OTHER.
         */
        fun fromName(name: String): GraphicsBackend = when (name) {
            "OpenGL" -> OPENGL
            "Vulkan" -> VULKAN
            else -> OTHER
        }
    }
}
