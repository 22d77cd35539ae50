// Stand-in for Minecraft's RenderBuffers (net.minecraft.client.renderer): the game's shared vertex buffers.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final StagedVertexBuffer stagedVertexBuffer = new StagedVertexBuffer();

    public StagedVertexBuffer stagedVertexBuffer() {
        return stagedVertexBuffer;
    }
}
