// Stand-in for Minecraft's ContainerOpenersCounter (net.minecraft.world.level.block.entity): only what Mobium calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

/** Counts who has a container open and tells the container when the count changes. */
public abstract class ContainerOpenersCounter {
    private int openCount;

    protected abstract void openerCountChanged(int count);

    public void incrementOpeners(@Nullable LivingEntity user, Level level, BlockPos pos, BlockState state) {
        openerCountChanged(++openCount);
    }

    public void decrementOpeners(@Nullable LivingEntity user, Level level, BlockPos pos, BlockState state) {
        openerCountChanged(--openCount);
    }
}
