// Stand-in for Renderpearl's GpuDevice (com.mojang.renderpearl.api): buffers live in memory, nothing is drawn.
package com.mojang.renderpearl.api;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.commands.CommandEncoder;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

public class GpuDevice {
    private final DeviceInfo deviceInfo;
    private final CommandEncoder encoder = new CommandEncoder();

    public GpuDevice(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) {
        return new GpuBuffer(label.get(), ByteBuffer.allocate(Math.toIntExact(size)));
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        ByteBuffer copy = ByteBuffer.allocate(data.remaining());
        copy.put(data.duplicate()).clear();
        return new GpuBuffer(label.get(), copy);
    }

    public CommandEncoder createCommandEncoder() {
        return encoder;
    }
}
