// Stand-in for Minecraft's SharedConstants (net.minecraft): only what Mobium calls.
package net.minecraft;

public final class SharedConstants {
    private static final WorldVersion CURRENT = () -> "standin";

    private SharedConstants() {
    }

    public static WorldVersion getCurrentVersion() {
        return CURRENT;
    }
}
