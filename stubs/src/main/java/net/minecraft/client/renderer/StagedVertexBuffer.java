// Stand-in for Minecraft's StagedVertexBuffer (net.minecraft.client.renderer): per render type vertex builders, uploaded and drawn at the end of a phase.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class StagedVertexBuffer {
    private final Map<RenderType, ByteBufferBuilder> storage = new HashMap<>();
    private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

    public VertexConsumer getBuffer(RenderType renderType) {
        return builders.computeIfAbsent(renderType, type ->
            new BufferBuilder(storage.computeIfAbsent(type, t -> new ByteBufferBuilder(4096)), type.primitiveTopology(), type.format()));
    }

    public Consumer<RenderPass> upload() {
        Consumer<RenderPass> draws = pass -> { };
        for (Map.Entry<RenderType, BufferBuilder> entry : builders.entrySet()) {
            try (MeshData mesh = entry.getValue().build()) {
                if (mesh == null) continue;
                RenderType type = entry.getKey();
                int vertices = mesh.drawState().vertexCount();
                GpuBuffer buffer = RenderSystem.getDevice().createBuffer(() -> "staged " + type, 40, mesh.vertexBuffer());
                RenderSystem.AutoStorageIndexBuffer indices = RenderSystem.getSequentialBuffer(type.primitiveTopology());
                indices.requestIndexCount(vertices / 4 * 6);
                draws = draws.andThen(pass -> {
                    type.prepare().drawFromBuffer(new ExecuteInfo(buffer, null, indices.type(), 0, 0, vertices / 4 * 6,
                        type.primitiveTopology()), pass);
                    buffer.close();
                });
            }
        }
        builders.clear();
        return draws;
    }

    public record ExecuteInfo(GpuBuffer vertexBuffer, @Nullable GpuBuffer indexBuffer, VertexFormat.IndexType indexType,
                              int baseVertex, int firstIndex, int indexCount, PrimitiveTopology topology) {
    }
}
