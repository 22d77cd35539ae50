// Stand-in for Minecraft's Pose (net.minecraft.world.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
