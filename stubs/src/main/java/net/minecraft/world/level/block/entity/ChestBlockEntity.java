// Stand-in for Minecraft's ChestBlockEntity (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements LidBlockEntity {
    private final LidAnimation lid = new LidAnimation();

    /** Opening it (count above zero) swings the lid open over the next ticks. */
    public final ContainerOpenersCounter openersCounter = new ContainerOpenersCounter() {
        @Override
        protected void openerCountChanged(int count) {
            lid.shouldBeOpen = count > 0;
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
        return lid.get(partialTicks);
    }

    @Override
    public void tick() {
        lid.tick();
    }
}
