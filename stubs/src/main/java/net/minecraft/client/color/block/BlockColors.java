// Stand-in for Minecraft's BlockColors (net.minecraft.client.color.block): block tints; the stand-in tints nothing.
package net.minecraft.client.color.block;

public class BlockColors {
}
