// Stand-in for Minecraft's SignTextSlot (net.minecraft.world.level.block.entity): only what Mobium uses.
package net.minecraft.world.level.block.entity;

/** The two sides of a sign. */
public enum SignTextSlot {
    FRONT, BACK
}
