// Stand-in for Minecraft's ChunkSectionsToRender (net.minecraft.client.renderer.chunk): the terrain sections of a frame; the stand-in draws no terrain.
package net.minecraft.client.renderer.chunk;

public class ChunkSectionsToRender {
}
