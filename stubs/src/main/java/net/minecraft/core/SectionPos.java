// Stand-in for Minecraft's SectionPos (net.minecraft.core): only what Mobium calls.
package net.minecraft.core;

/** A 16x16x16 section of the world, in section coordinates. */
public record SectionPos(int x, int y, int z) {
    public static int blockToSectionCoord(int coord) {
        return coord >> 4;
    }

    public static long asLong(int x, int y, int z) {
        return ((x & 0x3FFFFFL) << 42) | ((z & 0x3FFFFFL) << 20) | (y & 0xFFFFFL);
    }

    public long asLong() {
        return asLong(x, y, z);
    }
}
