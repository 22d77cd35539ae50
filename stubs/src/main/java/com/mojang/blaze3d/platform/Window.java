// Stand-in for Minecraft's Window (com.mojang.blaze3d.platform): only what Mobium calls.
package com.mojang.blaze3d.platform;

import org.jspecify.annotations.Nullable;

/** A headless window: a size and no monitor. */
public final class Window {
    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Screens are laid out at this scale, as with the automatic GUI scale. */
    public int getGuiScale() {
        int scale = 1;
        while (scale < 4 && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        return scale;
    }

    public int getGuiScaledWidth() {
        return width / getGuiScale();
    }

    public int getGuiScaledHeight() {
        return height / getGuiScale();
    }

    /** No monitor is attached to a headless window. */
    public @Nullable Monitor findBestMonitor() {
        return null;
    }

    public @Nullable VideoMode getActiveVideoMode() {
        return null;
    }
}
