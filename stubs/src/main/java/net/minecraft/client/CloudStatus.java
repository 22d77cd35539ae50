// Stand-in for Minecraft's CloudStatus (net.minecraft.client): only what Mobium calls.
package net.minecraft.client;

public enum CloudStatus {
    OFF,
    FAST,
    FANCY
}
