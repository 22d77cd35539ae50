package dev.welrotro.mobium.cache

import com.mojang.blaze3d.vertex.BufferBuilder
import com.mojang.blaze3d.vertex.ByteBufferBuilder
import com.mojang.blaze3d.vertex.VertexConsumer

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import net.minecraft.client.renderer.rendertype.RenderType

import org.lwjgl.system.MemoryUtil

/**
 * Collects vertices written during a capture into one [BufferBuilder] per
 * render type; [end] copies them into off-heap [CapturedMesh]es.
 *
 * The byte buffers in [storage] are kept per render type and reused across
 * captures.
 */
object CaptureConsumer {

    /**
     * Set by begin and cleared by end and abort.
     */
    @JvmField var active = false

    /**
     * Never cleared, so each render type's byte buffer outlives the capture and is reused.
     */
    private val storage = HashMap<RenderType, ByteBufferBuilder>()
    /**
     * Insertion-ordered, so end returns meshes in the order render types were first written.
     */
    private val builders = LinkedHashMap<RenderType, BufferBuilder>()

    @JvmStatic
    fun vertexBuilder(renderType: RenderType): VertexConsumer =
        builders.getOrPut(renderType) {
            // Starts at INITIAL_CAPACITY only on first use of a render type.
            val bytes = storage.getOrPut(renderType) { ByteBufferBuilder(INITIAL_CAPACITY) }
            BufferBuilder(bytes, renderType.primitiveTopology(), renderType.format())
        }

    /** Start a capture. */
    fun begin() {
        // A nested begin throws rather than mixing two captures.
        check(!active) { "Capture already running" }
        builders.clear()
        active = true
    }

    /** End the capture and build everything captured into meshes. */
    fun end(): List<CapturedMesh> {
        // Cleared first, so active is false even if building throws.
        active = false
        val meshes = ArrayList<CapturedMesh>(builders.size)
        try {
            for ((renderType, builder) in builders) {
                // Null when nothing was written, and that render type yields no mesh.
                val data = builder.build() ?: continue
                data.use { mesh ->
                    val source = mesh.vertexBuffer()
                    // Copied off-heap because the storage buffer is overwritten next capture. The
                    // copy is freed only through CapturedMesh.free.
                    val copy = MemoryUtil.memAlloc(source.remaining())
                    MemoryUtil.memCopy(source, copy)
                    val state = mesh.drawState()
                    meshes.add(
                        CapturedMesh(
                            renderType,
                            copy,
                            state.vertexCount(),
                            state.format(),
                            state.primitiveTopology(),
                        ),
                    )
                }
            }
        } catch (t: Throwable) {
            // Free the meshes built so far.
            for (m in meshes) m.free()
            // Rethrown after freeing, so the caller receives no partial list.
            throw t
        } finally {
            // Runs on success and failure, and the byte buffers in storage stay.
            builders.clear()
        }
        return meshes
    }

    /** Cancel an open capture, discarding its meshes but keeping the buffers. */
    fun abort() {
        active = false
        for (builder in builders.values) {
            // Built only to discard what was written.
            builder.build()?.close()
        }
        builders.clear()
    }

    /**
     * 16 * 1024 = 16384 bytes.
     */
    private const val INITIAL_CAPACITY = 16 * 1024
}
