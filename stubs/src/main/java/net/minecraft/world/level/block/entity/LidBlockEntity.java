// Stand-in for Minecraft's LidBlockEntity (net.minecraft.world.level.block.entity): only what Mobium calls.
package net.minecraft.world.level.block.entity;

/** A block entity with a lid; openness 0 is closed, 1 fully open. */
public interface LidBlockEntity {
    float getOpenNess(float partialTicks);
}
