// Stand-in for Minecraft's BlockEntityType (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    private final BiFunction<BlockPos, BlockState, T> factory;

    public BlockEntityType(BiFunction<BlockPos, BlockState, T> factory) {
        this.factory = factory;
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.apply(pos, state);
    }

    /** Whether a block entity of this type belongs on a block in this state. */
    public boolean isValid(BlockState state) {
        return state.getBlock().getBlockEntityType() == this;
    }
}
