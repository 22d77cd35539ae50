// Stand-in for Minecraft's EnderChestBlockEntity (net.minecraft.world.level.block.entity): a lidded block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class EnderChestBlockEntity extends BlockEntity implements LidBlockEntity {
    private final LidAnimation lid = new LidAnimation();

    public final ContainerOpenersCounter openersCounter = new ContainerOpenersCounter() {
        @Override
        protected void openerCountChanged(Level level, BlockPos pos, BlockState state, int previous, int count) {
            lid.shouldBeOpen = count > 0;
        }
    };

    public EnderChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.ENDER_CHEST, pos, state);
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
