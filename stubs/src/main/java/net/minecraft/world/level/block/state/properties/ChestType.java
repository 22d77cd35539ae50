// Stand-in for Minecraft's ChestType (net.minecraft.world.level.block.state.properties): only what Mobium uses.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
    SINGLE, LEFT, RIGHT
}
