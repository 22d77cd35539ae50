package dev.welrotro.mobium.gpu

import com.mojang.renderpearl.api.buffers.GpuBuffer
import com.mojang.renderpearl.api.buffers.GpuBufferSlice
import com.mojang.renderpearl.api.commands.GpuFence
import java.nio.ByteBuffer

/**
 * A per-frame upload buffer: one GPU buffer per frame slot, sub-allocated by a
 * [RingAllocator] and guarded by a fence, so a slot is only reused once the
 * GPU commands that read it have completed.
 */
class RingBuffer(
    private val label: String,
    usage: Int,
    initialCapacity: Long,
    private val backend: GpuBackend = Gpu.backend,
) : AutoCloseable {
    // Extra usage flags so slots can be written to and copied from when grown.
    private val usage = usage or 0x10 or 8

    private val allocator = RingAllocator(initialCapacity)
    private val buffers = arrayOfNulls<GpuBuffer>(allocator.slots)
    private val fences = arrayOfNulls<GpuFence>(allocator.slots)

    /** The buffer of the slot this frame allocates from. */
    val currentBuffer: GpuBuffer get() = buffer(allocator.slot)

    /**
     * Starts the next frame: advances to the next slot and waits for the fence
     * from the last frame that used it.
     */
    fun beginFrame() {
        val slot = allocator.nextFrame()
        fences[slot]?.let {
            // Blocks until the commands fenced for this slot are done; only then may the slot be
            // overwritten.
            it.awaitCompletion(-1)
            it.close()
        }
        // Also covers slots never fenced, such as the first pass through the ring.
        fences[slot] = null
    }

    /** Copies [data] into the slot and returns its region; the cursor advances. */
    fun upload(data: ByteBuffer): GpuBufferSlice {
        val bytes = data.remaining().toLong()
        var offset = allocator.allocate(bytes)
        if (offset < 0) {
            // capacityFor sized the slot for bytes past the aligned cursor, so the retry fits.
            grow(allocator.capacityFor(bytes))
            offset = allocator.allocate(bytes)
        }
        val slice = currentBuffer.slice(offset, bytes)
        backend.write(slice, data)
        return slice
    }

    /** Fences the commands that read this frame's data. */
    fun endFrame() {
        val slot = allocator.slot
        // A second endFrame in the same frame closes the earlier fence before replacing it.
        fences[slot]?.close()
        fences[slot] = backend.fence()
    }

    /** The slot's buffer, recreating it when it is missing or smaller than the slot's capacity. */
    private fun buffer(slot: Int): GpuBuffer {
        val current = buffers[slot]
        // A replaced buffer's contents are not copied, unlike grow.
        if (current != null && current.size() >= allocator.capacity(slot)) return current
        backend.createBuffer("$label #$slot", usage, allocator.capacity(slot)).also {
            if (current != null) backend.release(current)
            buffers[slot] = it
        }
        return buffers[slot]!!
    }

    private fun grow(capacity: Long) {
        val slot = allocator.slot
        val old = buffers[slot]
        // Only the part of the slot already used this frame is carried over.
        val used = allocator.used
        // Raising the capacity first lets buffer(slot) accept the grown buffer as large enough.
        allocator.grow(capacity)
        val grown = backend.createBuffer("$label #$slot", usage, capacity)
        if (old != null) {
            if (used > 0) backend.copy(old.slice(0, used), grown.slice(0, used))
            backend.release(old)
        }
        buffers[slot] = grown
    }

    override fun close() {
        // Fences are closed without waiting for them.
        for (slot in buffers.indices) {
            fences[slot]?.close()
            fences[slot] = null
            buffers[slot]?.let { backend.release(it) }
            buffers[slot] = null
        }
    }
}
