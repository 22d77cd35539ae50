// Stand-in for Minecraft's ItemTransform (net.minecraft.client.resources.model.cuboid): how an item model is placed in one display context.
package net.minecraft.client.resources.model.cuboid;

import com.mojang.blaze3d.vertex.PoseStack;

public final class ItemTransform {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform(1);

    private final float scale;

    public ItemTransform(float scale) {
        this.scale = scale;
    }

    public void apply(PoseStack poseStack) {
        poseStack.scale(scale, scale, scale);
    }
}
