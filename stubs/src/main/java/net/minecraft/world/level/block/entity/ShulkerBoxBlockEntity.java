// Stand-in for Minecraft's ShulkerBoxBlockEntity (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Nothing opens a shulker box here: its lid stays shut. */
public class ShulkerBoxBlockEntity extends BlockEntity {
    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.SHULKER_BOX, pos, state);
    }

    /** Lid progress, 0 closed to 1 open. */
    public float getProgress(float partialTicks) {
        return 0f;
    }
}
