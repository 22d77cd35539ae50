// Stand-in for Renderpearl's GpuBufferSlice (com.mojang.renderpearl.api.buffers): a region of a buffer.
package com.mojang.renderpearl.api.buffers;

public record GpuBufferSlice(GpuBuffer buffer, long offset, long length) {
}
