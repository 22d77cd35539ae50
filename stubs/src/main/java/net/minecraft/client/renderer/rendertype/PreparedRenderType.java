// Stand-in for Minecraft's PreparedRenderType (net.minecraft.client.renderer.rendertype): a render type ready to draw into a pass.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.renderer.StagedVertexBuffer;

public class PreparedRenderType {
    private final RenderType renderType;

    PreparedRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    public RenderType renderType() {
        return renderType;
    }

    public void drawFromBuffer(StagedVertexBuffer.ExecuteInfo info, RenderPass renderPass) {
        if (info.topology() != renderType.primitiveTopology())
            throw new IllegalArgumentException(info.topology() + " draw with " + renderType);
        long end = info.vertexBuffer().size() / renderType.format().vertexSize;
        if (info.baseVertex() + info.indexCount() / 6L * 4 > end)
            throw new IllegalArgumentException("draw past the end of " + info.vertexBuffer());
        renderPass.drawIndexed(info.vertexBuffer(), info.topology(), info.baseVertex(), info.firstIndex(), info.indexCount());
    }
}
