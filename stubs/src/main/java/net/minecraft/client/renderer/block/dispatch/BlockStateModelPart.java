// Stand-in for Minecraft's BlockStateModelPart (net.minecraft.client.renderer.block.dispatch): one baked part of a block model, here a box in block units.
package net.minecraft.client.renderer.block.dispatch;

public record BlockStateModelPart(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
}
