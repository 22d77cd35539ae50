// Stand-in for Renderpearl's RenderPass (com.mojang.renderpearl.api.commands): draws are checked, recorded and counted, not rasterised.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;

public class RenderPass implements AutoCloseable {
    private final String label;
    private int draws;

    public RenderPass(String label) {
        this.label = label;
    }

    public void drawIndexed(GpuBuffer vertexBuffer, PrimitiveTopology topology, int baseVertex, int firstIndex, int indexCount) {
        if (vertexBuffer.isClosed()) throw new IllegalStateException("draw from closed buffer " + vertexBuffer);
        if (baseVertex < 0 || firstIndex < 0 || indexCount < 0) throw new IllegalArgumentException("negative draw range");
        draws++;
    }

    public int draws() {
        return draws;
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return label + ": " + draws + " draws";
    }
}
