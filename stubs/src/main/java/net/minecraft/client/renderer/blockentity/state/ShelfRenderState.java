// Stand-in for Minecraft's ShelfRenderState (net.minecraft.client.renderer.blockentity.state): a shelf and the items on it.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.item.ItemStackRenderState;

public class ShelfRenderState extends BlockEntityRenderState {
    /** One entry per slot; null for an empty slot. */
    public ItemStackRenderState[] items = new ItemStackRenderState[0];
    public boolean alignToBottom;
}
