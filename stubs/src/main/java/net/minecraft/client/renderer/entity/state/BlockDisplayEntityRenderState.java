// Stand-in for Minecraft's BlockDisplayEntityRenderState (net.minecraft.client.renderer.entity.state): a block display's model.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.block.BlockModelRenderState;

public class BlockDisplayEntityRenderState extends DisplayEntityRenderState {
    public final BlockModelRenderState blockModel = new BlockModelRenderState();

    @Override
    public boolean hasSubState() {
        return !blockModel.isEmpty();
    }
}
