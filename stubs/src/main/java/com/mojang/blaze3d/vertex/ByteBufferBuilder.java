// Stand-in for Minecraft's ByteBufferBuilder (com.mojang.blaze3d.vertex): a growing off-heap byte buffer, reused between builds.
package com.mojang.blaze3d.vertex;

import org.lwjgl.system.MemoryUtil;

import java.nio.ByteBuffer;

public class ByteBufferBuilder implements AutoCloseable {
    private ByteBuffer buffer;
    private int used;

    public ByteBufferBuilder(int capacity) {
        buffer = MemoryUtil.memAlloc(capacity);
    }

    /** Reserves [bytes] at the end and returns their offset; the buffer may move. */
    int reserve(int bytes) {
        if (used + bytes > buffer.capacity()) buffer = MemoryUtil.memRealloc(buffer, Math.max(used + bytes, buffer.capacity() * 2));
        int offset = used;
        used += bytes;
        return offset;
    }

    ByteBuffer buffer() {
        return buffer;
    }

    void discard() {
        used = 0;
    }

    @Override
    public void close() {
        MemoryUtil.memFree(buffer);
    }
}
