// Stand-in for Minecraft's DefaultVertexFormat (com.mojang.blaze3d.vertex): the entity (36 bytes) and block (28 bytes) formats.
package com.mojang.blaze3d.vertex;

import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.vertex.VertexFormat;

public final class DefaultVertexFormat {
    public static final VertexFormat NEW_ENTITY = VertexFormat.builder("NEW_ENTITY")
        .add("Position", GpuFormat.RGB32_FLOAT).add("Color", GpuFormat.RGBA8_UNORM).add("UV0", GpuFormat.RG32_FLOAT)
        .add("UV1", GpuFormat.RG16_SINT).add("UV2", GpuFormat.RG16_SINT).add("Normal", GpuFormat.RGBA8_SNORM).build();
    public static final VertexFormat BLOCK = VertexFormat.builder("BLOCK")
        .add("Position", GpuFormat.RGB32_FLOAT).add("Color", GpuFormat.RGBA8_UNORM).add("UV0", GpuFormat.RG32_FLOAT)
        .add("UV2", GpuFormat.RG16_SINT).build();

    private DefaultVertexFormat() {
    }
}
