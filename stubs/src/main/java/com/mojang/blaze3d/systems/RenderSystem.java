// Stand-in for Minecraft's RenderSystem (com.mojang.blaze3d.systems): only what Mobium and the render stand-ins call.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.DeviceInfo;
import com.mojang.renderpearl.api.GpuDevice;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import org.jspecify.annotations.Nullable;

import java.util.EnumMap;
import java.util.Map;

public final class RenderSystem {
    public static boolean isRenderingLevel;

    private static @Nullable Thread renderThread;
    private static @Nullable GpuDevice device;
    private static final Map<PrimitiveTopology, AutoStorageIndexBuffer> SEQUENTIAL = new EnumMap<>(PrimitiveTopology.class);

    private RenderSystem() {
    }

    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    /** The in-memory device; its backend name comes from -Dmobium.stub.backend (OpenGL by default). */
    public static GpuDevice getDevice() {
        // Builds the device on the first call, whereas Minecraft's getDevice throws an
        // IllegalStateException before a device is initialized.
        if (device == null) {
            String backend = System.getProperty("mobium.stub.backend", "OpenGL");
            device = new GpuDevice(new DeviceInfo(backend, "Stand-in device", "Stand-in", "in-memory",
                new DeviceInfo.Features(false)));
        }
        return device;
    }

    public static AutoStorageIndexBuffer getSequentialBuffer(PrimitiveTopology topology) {
        return SEQUENTIAL.computeIfAbsent(topology, t -> new AutoStorageIndexBuffer());
    }

    public static final class AutoStorageIndexBuffer {
        private int indexCount;

        public VertexFormat.IndexType type() {
            return indexCount > 0xFFFF ? VertexFormat.IndexType.INT : VertexFormat.IndexType.SHORT;
        }

        public void requestIndexCount(int count) {
            indexCount = Math.max(indexCount, count);
        }
    }
}
