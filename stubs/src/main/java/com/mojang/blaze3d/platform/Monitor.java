// Stand-in for Minecraft's Monitor (com.mojang.blaze3d.platform): only what Mobium calls.
package com.mojang.blaze3d.platform;

public final class Monitor {
    private final String name;
    private final VideoMode currentMode;

    public Monitor(String name, VideoMode currentMode) {
        this.name = name;
        this.currentMode = currentMode;
    }

    public String getName() {
        return name;
    }

    public VideoMode getCurrentMode() {
        return currentMode;
    }
}
