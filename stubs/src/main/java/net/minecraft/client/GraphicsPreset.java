// Stand-in for the graphics preset of Minecraft's Options (net.minecraft.client): only what Mobium calls.
package net.minecraft.client;

public enum GraphicsPreset {
    FAST,
    FANCY,
    FABULOUS
}
