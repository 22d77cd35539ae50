// Stand-in for Renderpearl's GpuBuffer (com.mojang.renderpearl.api.buffers): a buffer held in memory.
package com.mojang.renderpearl.api.buffers;

import java.nio.ByteBuffer;

public class GpuBuffer implements AutoCloseable {
    private final String label;
    private final ByteBuffer data;
    private boolean closed;

    public GpuBuffer(String label, ByteBuffer data) {
        this.label = label;
        this.data = data;
    }

    public long size() {
        return data.capacity();
    }

    public ByteBuffer data() {
        return data;
    }

    public GpuBufferSlice slice(long offset, long length) {
        if (offset < 0 || length < 0 || offset + length > size())
            throw new IllegalArgumentException("slice " + offset + "+" + length + " outside " + label + " of " + size() + " bytes");
        return new GpuBufferSlice(this, offset, length);
    }

    public GpuBufferSlice slice(int offset, int length) {
        return slice((long) offset, (long) length);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public String toString() {
        return label;
    }
}
