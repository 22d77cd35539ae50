// Stand-in for Minecraft's Rotations (net.minecraft.core): only what Mobium calls.
package net.minecraft.core;

/** Three angles in degrees, compared by value. */
public record Rotations(float x, float y, float z) {
}
