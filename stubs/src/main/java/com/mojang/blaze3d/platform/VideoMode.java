// Stand-in for Minecraft's VideoMode (com.mojang.blaze3d.platform): only what Mobium calls.
package com.mojang.blaze3d.platform;

/** A monitor's video mode; the headless window has none. */
public final class VideoMode {
    private VideoMode() {
    }
}
