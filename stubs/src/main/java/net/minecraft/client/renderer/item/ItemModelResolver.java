// Stand-in for Minecraft's ItemModelResolver (net.minecraft.client.renderer.item): fills an item render state from a stack, one baked model per item.
package net.minecraft.client.renderer.item;

import net.minecraft.client.resources.model.cuboid.ItemTransform;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class ItemModelResolver {
    private final Map<Item, ItemQuads> models = new IdentityHashMap<>();
    private final Map<ItemDisplayContext, ItemTransform> transforms = new EnumMap<>(ItemDisplayContext.class);

    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context) {
        state.clear();
        if (stack.isEmpty()) return;
        state.setDisplayContext(context);
        ItemStackRenderState.LayerRenderState layer = state.newLayer();
        // Unlike Minecraft, which looks up the item's baked model, this stub makes one placeholder
        // per item, scaled 0.25 on the ground and 0.5 elsewhere.
        layer.setQuads(models.computeIfAbsent(stack.getItem(), item -> new ItemQuads(item.toString())),
            transforms.computeIfAbsent(context, c -> new ItemTransform(c == ItemDisplayContext.GROUND ? 0.25f : 0.5f)));
    }
}
