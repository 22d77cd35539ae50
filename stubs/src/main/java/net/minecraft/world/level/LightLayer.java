// Stand-in for Minecraft's LightLayer (net.minecraft.world.level): only what Mobium uses.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
