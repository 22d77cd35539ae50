// Part of the block entity renderer stand-ins (net.minecraft.client.renderer.blockentity): turns a block-local pose to a block's facing.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

final class Facing {
    private Facing() {
    }

    static void rotate(PoseStack poseStack, @Nullable BlockState state) {
        if (state == null) return;
        float degrees;
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) degrees = -state.getValue(BlockStateProperties.HORIZONTAL_FACING).toYRot();
        else if (state.hasProperty(BlockStateProperties.ROTATION_16)) degrees = -state.getValue(BlockStateProperties.ROTATION_16) * 22.5f;
        else return;
        poseStack.translate(0.5, 0, 0.5);
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(degrees)));
        poseStack.translate(-0.5, 0, -0.5);
    }
}
