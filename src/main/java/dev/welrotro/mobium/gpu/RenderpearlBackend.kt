/*
 * Implements the backend by forwarding each call to the current RenderSystem device, creating a
 * new command encoder for every write, copy and fence. It keeps running totals of bytes and
 * buffers: creation adds through track, and release subtracts before closing. Quad draws index
 * into the shared sequential quad index buffer.
 */
package dev.welrotro.mobium.gpu

import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.renderpearl.api.buffers.GpuBuffer
import com.mojang.renderpearl.api.buffers.GpuBufferSlice
import com.mojang.renderpearl.api.commands.GpuFence
import com.mojang.renderpearl.api.commands.RenderPass
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology
import java.nio.ByteBuffer
import net.minecraft.client.renderer.StagedVertexBuffer
import net.minecraft.client.renderer.rendertype.PreparedRenderType

object RenderpearlBackend : GpuBackend {
    override var bytesAllocated = 0L
        private set

    override var buffersAllocated = 0
        private set

    override fun createBuffer(label: String, usage: Int, size: Long): GpuBuffer =
        RenderSystem.getDevice().createBuffer({ label }, usage, size).track()

    override fun createBuffer(label: String, usage: Int, data: ByteBuffer): GpuBuffer =
        RenderSystem.getDevice().createBuffer({ label }, usage, data).track()

    override fun release(buffer: GpuBuffer) {
        // Returning for an already closed buffer keeps a repeated release from subtracting its
        // size and count twice.
        if (buffer.isClosed) return
        bytesAllocated -= buffer.size()
        buffersAllocated--
        buffer.close()
    }

    override fun write(target: GpuBufferSlice, data: ByteBuffer) {
        RenderSystem.getDevice().createCommandEncoder().writeToBuffer(target, data)
    }

    override fun copy(source: GpuBufferSlice, target: GpuBufferSlice) {
        RenderSystem.getDevice().createCommandEncoder().copyToBuffer(source, target)
    }

    override fun fence(): GpuFence = RenderSystem.getDevice().createCommandEncoder().createFence()

    override fun drawQuads(renderPass: RenderPass, prepared: PreparedRenderType, buffer: GpuBuffer, firstVertex: Int, vertexCount: Int) {
        val indices = RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS)
        // Each quad uses 6 indices per 4 vertices, with integer division. For example, 10 vertices
        // give 2 quads and 12 indices, so the last 2 vertices are not drawn.
        val info = StagedVertexBuffer.ExecuteInfo(
            buffer,
            null,
            indices.type(),
            firstVertex,
            0,
            vertexCount / 4 * 6,
            PrimitiveTopology.QUADS,
        )
        prepared.drawFromBuffer(info, renderPass)
    }

    override fun requestQuadIndices(vertexCount: Int) {
        // The same arithmetic as drawQuads is applied here, and zero or negative counts skip the
        // request.
        if (vertexCount > 0) RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS).requestIndexCount(vertexCount / 4 * 6)
    }

    /**
     * Both createBuffer overloads route through here, so the counters match what release later
     * subtracts.
     */
    private fun GpuBuffer.track(): GpuBuffer {
        bytesAllocated += size()
        buffersAllocated++
        return this
    }
}
