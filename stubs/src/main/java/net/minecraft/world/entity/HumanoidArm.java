// Stand-in for Minecraft's HumanoidArm (net.minecraft.world.entity): only what Mobium uses.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT
}
