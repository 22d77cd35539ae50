// Stand-in for Renderpearl's CommandEncoder (com.mojang.renderpearl.api.commands): writes and copies run at once in memory.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.buffers.GpuBufferSlice;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

public class CommandEncoder {
    public void writeToBuffer(GpuBufferSlice target, ByteBuffer data) {
        if (data.remaining() > target.length())
            throw new IllegalArgumentException(data.remaining() + " bytes do not fit a slice of " + target.length());
        checkOpen(target);
        target.buffer().data().put((int) target.offset(), data, data.position(), data.remaining());
    }

    public void copyToBuffer(GpuBufferSlice source, GpuBufferSlice target) {
        if (source.length() > target.length())
            throw new IllegalArgumentException("copy of " + source.length() + " bytes into " + target.length());
        checkOpen(source);
        checkOpen(target);
        target.buffer().data().put((int) target.offset(), source.buffer().data(), (int) source.offset(), (int) source.length());
    }

    public GpuFence createFence() {
        return new GpuFence();
    }

    public RenderPass createRenderPass(Supplier<String> label) {
        return new RenderPass(label.get());
    }

    private static void checkOpen(GpuBufferSlice slice) {
        if (slice.buffer().isClosed()) throw new IllegalStateException("buffer " + slice.buffer() + " is closed");
    }
}
