// Stand-in for Renderpearl's GpuFormat (com.mojang.renderpearl.api): only what Mobium calls.
package com.mojang.renderpearl.api;

public enum GpuFormat {
    RGB32_FLOAT(12),
    RG32_FLOAT(8),
    RGBA8_UNORM(4),
    RGBA8_SNORM(4),
    RG16_SINT(4);

    private final int size;

    GpuFormat(int size) {
        this.size = size;
    }

    public int size() {
        return size;
    }
}
