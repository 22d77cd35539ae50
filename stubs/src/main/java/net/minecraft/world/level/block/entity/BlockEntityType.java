// Stand-in for Minecraft's BlockEntityType (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    private final Identifier id;
    private final BiFunction<BlockPos, BlockState, T> factory;

    public BlockEntityType(Identifier id, BiFunction<BlockPos, BlockState, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public Identifier getId() {
        return id;
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.apply(pos, state);
    }

    /** Whether a block entity of this type belongs on a block in this state. */
    public boolean isValid(BlockState state) {
        return state.getBlock().getBlockEntityType() == this;
    }

    @Override
    public String toString() {
        return "BlockEntityType{" + id + "}";
    }
}
