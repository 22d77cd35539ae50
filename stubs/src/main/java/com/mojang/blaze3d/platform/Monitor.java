// Stand-in for Minecraft's Monitor (com.mojang.blaze3d.platform): only what Mobium calls.
package com.mojang.blaze3d.platform;

/** A monitor; the headless window has none. */
public abstract class Monitor {
    public abstract String getName();

    public abstract VideoMode getCurrentMode();
}
