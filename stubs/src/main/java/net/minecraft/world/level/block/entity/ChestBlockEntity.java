// Stand-in for Minecraft's ChestBlockEntity (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements LidBlockEntity {
    private boolean open;
    private float openness, oOpenness;

    /** Opening it (count above zero) swings the lid open a tenth per tick. */
    public final ContainerOpenersCounter openersCounter = new ContainerOpenersCounter() {
        @Override
        protected void openerCountChanged(int count) {
            open = count > 0;
        }
    };

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        this(BlockEntityTypes.CHEST, pos, state);
    }

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public float getOpenNess(float partialTicks) {
        return oOpenness + partialTicks * (openness - oOpenness);
    }

    @Override
    public void tick() {
        oOpenness = openness;
        openness = open ? Math.min(1f, openness + 0.1f) : Math.max(0f, openness - 0.1f);
    }
}
