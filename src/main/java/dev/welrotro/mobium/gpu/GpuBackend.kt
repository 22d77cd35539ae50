package dev.welrotro.mobium.gpu

import com.mojang.renderpearl.api.buffers.GpuBuffer
import com.mojang.renderpearl.api.buffers.GpuBufferSlice
import com.mojang.renderpearl.api.commands.GpuFence
import com.mojang.renderpearl.api.commands.RenderPass
import java.nio.ByteBuffer
import net.minecraft.client.renderer.rendertype.PreparedRenderType

/**
 * The seam through which buffer creation, uploads, copies, fences and quad
 * draws reach the GPU.
 */
interface GpuBackend {
    /** Bytes currently held by live buffers created through this backend. */
    val bytesAllocated: Long
    /**
     * Count of live buffers created through this backend, kept alongside bytesAllocated.
     */
    val buffersAllocated: Int

    /**
     * Both overloads add the new buffer to bytesAllocated and buffersAllocated.
     */
    fun createBuffer(label: String, usage: Int, size: Long): GpuBuffer
    fun createBuffer(label: String, usage: Int, data: ByteBuffer): GpuBuffer
    /**
     * Release takes a buffer out of both counts. A buffer closed directly is skipped here, so its
     * counts stay.
     */
    fun release(buffer: GpuBuffer)

    fun write(target: GpuBufferSlice, data: ByteBuffer)
    fun copy(source: GpuBufferSlice, target: GpuBufferSlice)
    fun fence(): GpuFence

    /**
     * Draws the vertices `[firstVertex, firstVertex + vertexCount)` of [buffer]
     * as quads.
     */
    fun drawQuads(renderPass: RenderPass, prepared: PreparedRenderType, buffer: GpuBuffer, firstVertex: Int, vertexCount: Int)

    /**
     * Makes sure the shared quad index buffer covers [vertexCount] vertices.
     */
    fun requestQuadIndices(vertexCount: Int)
}
