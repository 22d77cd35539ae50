// Stand-in for Minecraft's MeshData (com.mojang.blaze3d.vertex): built vertices, valid until closed.
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.nio.ByteBuffer;

public class MeshData implements AutoCloseable {
    private final ByteBufferBuilder owner;
    private final ByteBuffer vertices;
    private final DrawState drawState;

    MeshData(ByteBufferBuilder owner, ByteBuffer vertices, DrawState drawState) {
        this.owner = owner;
        this.vertices = vertices;
        this.drawState = drawState;
    }

    public ByteBuffer vertexBuffer() {
        return vertices;
    }

    public DrawState drawState() {
        return drawState;
    }

    @Override
    public void close() {
        owner.discard();
    }

    public record DrawState(VertexFormat format, int vertexCount, PrimitiveTopology primitiveTopology) {
    }
}
