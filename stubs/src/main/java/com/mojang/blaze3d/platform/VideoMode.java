// Stand-in for Minecraft's VideoMode (com.mojang.blaze3d.platform): only what Mobium calls.
package com.mojang.blaze3d.platform;

public final class VideoMode {
    private final int width;
    private final int height;
    private final int refreshRate;

    public VideoMode(int width, int height, int refreshRate) {
        this.width = width;
        this.height = height;
        this.refreshRate = refreshRate;
    }

    @Override
    public String toString() {
        return width + "x" + height + "@" + refreshRate;
    }
}
