// Stand-in for Minecraft's BufferBuilder (com.mojang.blaze3d.vertex): writes vertices of one format into a ByteBufferBuilder.
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import org.jspecify.annotations.Nullable;

import java.nio.ByteBuffer;

public class BufferBuilder implements VertexConsumer {
    private final ByteBufferBuilder bytes;
    private final PrimitiveTopology topology;
    private final VertexFormat format;
    private final int position, color, uv0, uv1, uv2, normal;
    private final int start;
    private int vertex = -1;
    private int vertices;

    public BufferBuilder(ByteBufferBuilder bytes, PrimitiveTopology topology, VertexFormat format) {
        this.bytes = bytes;
        this.topology = topology;
        this.format = format;
        position = offset("Position");
        color = offset("Color");
        uv0 = offset("UV0");
        uv1 = offset("UV1");
        uv2 = offset("UV2");
        normal = offset("Normal");
        start = bytes.reserve(0);
    }

    private int offset(String element) {
        VertexFormat.Element e = format.getElement(element);
        return e == null ? -1 : e.offset();
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        // Each new vertex is zero-filled, so elements never set stay zero; Minecraft's
        // BufferBuilder instead throws when a vertex is finished with elements missing.
        vertex = bytes.reserve(format.vertexSize);
        vertices++;
        ByteBuffer b = bytes.buffer();
        for (int i = 0; i < format.vertexSize; i++) b.put(vertex + i, (byte) 0);
        if (position >= 0) b.putFloat(vertex + position, x).putFloat(vertex + position + 4, y).putFloat(vertex + position + 8, z);
        return this;
    }

    @Override
    public VertexConsumer setColor(int argb) {
        if (color >= 0) bytes.buffer().put(vertex + color, (byte) (argb >> 16)).put(vertex + color + 1, (byte) (argb >> 8))
            .put(vertex + color + 2, (byte) argb).put(vertex + color + 3, (byte) (argb >>> 24));
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        if (uv0 >= 0) bytes.buffer().putFloat(vertex + uv0, u).putFloat(vertex + uv0 + 4, v);
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int overlayCoords) {
        return shorts(uv1, overlayCoords);
    }

    @Override
    public VertexConsumer setLight(int lightCoords) {
        return shorts(uv2, lightCoords);
    }

    private VertexConsumer shorts(int offset, int packed) {
        if (offset >= 0) bytes.buffer().putShort(vertex + offset, (short) (packed & 0xFFFF)).putShort(vertex + offset + 2, (short) (packed >>> 16));
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        // Components are not clamped to [-1, 1] before scaling by 127, unlike Minecraft, which
        // clamps them first.
        if (normal >= 0) bytes.buffer().put(vertex + normal, (byte) (x * 127)).put(vertex + normal + 1, (byte) (y * 127))
            .put(vertex + normal + 2, (byte) (z * 127));
        return this;
    }

    public @Nullable MeshData build() {
        if (vertices == 0) {
            bytes.discard();
            return null;
        }
        ByteBuffer view = bytes.buffer().slice(start, vertices * format.vertexSize).order(bytes.buffer().order());
        MeshData mesh = new MeshData(bytes, view, new MeshData.DrawState(format, vertices, topology));
        vertices = 0;
        return mesh;
    }
}
