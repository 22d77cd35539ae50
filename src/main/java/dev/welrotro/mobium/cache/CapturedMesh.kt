package dev.welrotro.mobium.cache

import com.mojang.renderpearl.api.GpuFormat
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology
import com.mojang.renderpearl.api.vertex.VertexFormat

import java.nio.ByteBuffer

import kotlin.jvm.JvmField

import net.minecraft.client.renderer.rendertype.RenderType

import org.lwjgl.system.MemoryUtil

/**
 * One render type's output of a capture: flat vertex bytes plus the format
 * and topology to replay them with. Owns an off-heap buffer until [free].
 */
class CapturedMesh(
    @JvmField val renderType: RenderType,
    @JvmField val vertices: ByteBuffer,
    @JvmField val vertexCount: Int,
    @JvmField val format: VertexFormat,
    @JvmField val topology: PrimitiveTopology,
) {
    /**
     * Taken once at construction and invalid after free.
     */
    @JvmField val address: Long = MemoryUtil.memAddress(vertices)
    @JvmField val vertexSize: Int = format.vertexSize

    /**
     * Counts from the buffer's current position to its limit.
     */
    val bytes: Int get() = vertices.remaining()

    /** Whether this is a whole-quad mesh with a float3 position at offset 0. */
    val drawable: Boolean get() {
        // Only whole quads pass. For example, 12 vertices make 3 quads, while 10 fail.
        if (topology != PrimitiveTopology.QUADS || vertexCount % 4 != 0) return false
        // Without a Position element the mesh is not drawable.
        val position = format.getElement("Position") ?: return false
        // RGB32_FLOAT is three 32-bit floats, 12 bytes.
        return position.offset() == 0 && position.format() == GpuFormat.RGB32_FLOAT
    }

    fun free() {
        // Neither vertices nor address may be used after this.
        MemoryUtil.memFree(vertices)
    }
}
