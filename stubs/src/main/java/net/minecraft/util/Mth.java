// Stand-in for Minecraft's Mth (net.minecraft.util): only what Mobium and the world stand-in use.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }
}
