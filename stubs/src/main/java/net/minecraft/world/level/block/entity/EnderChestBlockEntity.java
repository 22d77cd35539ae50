// Stand-in for Minecraft's EnderChestBlockEntity (net.minecraft.world.level.block.entity): a lidded block entity nothing opens here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class EnderChestBlockEntity extends BlockEntity implements LidBlockEntity {
    public EnderChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.ENDER_CHEST, pos, state);
    }

    @Override
    public float getOpenNess(float partialTicks) {
        return 0f;
    }
}
