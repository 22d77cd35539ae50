/*
 * Checks the offset arithmetic of RingAllocator and the growth of RingBuffer on
 * RenderpearlBackend, whose static byte and buffer counters show what is allocated and released.
 */
package dev.welrotro.mobium.gpu

import java.nio.ByteBuffer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GpuRingTest {
    @Test
    fun allocatorAlignsAndGrowsOnlyTheCurrentSlot() {
        val ring = RingAllocator(512)
        assertEquals(0, ring.allocate(100))
        // Offsets are aligned to 256, so the second 100 bytes start at 256.
        assertEquals(256, ring.allocate(100))
        assertEquals(-1, ring.allocate(300))
        // The next aligned offset, 512, plus 300 is 812, which is past 512, and the answer doubles
        // the capacity to 1024.
        assertEquals(1024, ring.capacityFor(300))
        ring.grow(1024)
        assertEquals(512, ring.allocate(300))
        ring.nextFrame()
        assertEquals(512, ring.capacity())
        // The new frame's slot still has 512 bytes, so only the current slot grew.
        assertEquals(0, ring.allocate(512))
    }

    @Test
    fun ringBufferGrowthKeepsTheFramesDataAndTheBackendCountsItsBuffers() {
        val bytes = RenderpearlBackend.bytesAllocated
        val buffers = RenderpearlBackend.buffersAllocated
        val ring = RingBuffer("test", 0, 256, RenderpearlBackend)
        ring.beginFrame()
        ring.upload(ByteBuffer.allocateDirect(200).put(0, 7))
        // 200 + 200 bytes is past 256 and forces growth; the second upload lands at 256 in the new
        // buffer.
        assertEquals(256, ring.upload(ByteBuffer.allocateDirect(200)).offset())
        assertEquals(7, ring.currentBuffer.data().get(0))
        assertEquals(512, ring.currentBuffer.size())
        assertEquals(bytes + 512, RenderpearlBackend.bytesAllocated)
        assertEquals(buffers + 1, RenderpearlBackend.buffersAllocated)
        val grown = ring.currentBuffer
        ring.endFrame()
        ring.close()
        RenderpearlBackend.release(grown)
        assertEquals(bytes, RenderpearlBackend.bytesAllocated)
        assertEquals(buffers, RenderpearlBackend.buffersAllocated)
    }
}
