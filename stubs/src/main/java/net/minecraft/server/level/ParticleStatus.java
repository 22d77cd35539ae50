// Stand-in for Minecraft's ParticleStatus (net.minecraft.server.level): only what Mobium uses.
package net.minecraft.server.level;

public enum ParticleStatus {
    ALL, MINIMAL
}
