// Stand-in for Minecraft's ItemDisplayEntityRenderState (net.minecraft.client.renderer.entity.state): an item display's item.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemStackRenderState;

public class ItemDisplayEntityRenderState extends DisplayEntityRenderState {
    public final ItemStackRenderState item = new ItemStackRenderState();

    @Override
    public boolean hasSubState() {
        return !item.isEmpty();
    }
}
