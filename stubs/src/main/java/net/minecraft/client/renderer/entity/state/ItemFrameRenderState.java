// Stand-in for Minecraft's ItemFrameRenderState (net.minecraft.client.renderer.entity.state): a frame's model and the item in it.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

public class ItemFrameRenderState extends EntityRenderState {
    public Direction direction = Direction.NORTH;
    public int rotation;
    public boolean isGlowFrame;
    public @Nullable Integer mapId;
    public final ItemStackRenderState item = new ItemStackRenderState();
    public final BlockModelRenderState frameModel = new BlockModelRenderState();
}
