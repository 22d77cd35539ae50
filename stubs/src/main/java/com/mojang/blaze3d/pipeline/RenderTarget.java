// Stand-in for Minecraft's RenderTarget (com.mojang.blaze3d.pipeline): only what Mobium calls.
package com.mojang.blaze3d.pipeline;

/** The main colour target; nothing is really drawn, so it only has a size. */
public class RenderTarget {
    public int width;
    public int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
