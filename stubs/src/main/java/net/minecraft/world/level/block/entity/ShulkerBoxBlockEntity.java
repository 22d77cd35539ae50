// Stand-in for Minecraft's ShulkerBoxBlockEntity (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class ShulkerBoxBlockEntity extends BlockEntity {
    private final LidAnimation lid = new LidAnimation();
    private int openCount;

    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.SHULKER_BOX, pos, state);
    }

    /** Lid progress, 0 closed to 1 open. */
    public float getProgress(float partialTicks) {
        return lid.get(partialTicks);
    }

    /** The colour from the block id ("red_shulker_box"), or null for the plain box. */
    public @Nullable DyeColor getColor() {
        String path = getBlockState().getBlock().getId().getPath();
        return path.endsWith("_shulker_box") ? DyeColor.byName(path.substring(0, path.length() - "_shulker_box".length())) : null;
    }

    public void startOpen() {
        lid.shouldBeOpen = ++openCount > 0;
    }

    public void stopOpen() {
        if (openCount > 0) openCount--;
        lid.shouldBeOpen = openCount > 0;
    }

    @Override
    public void tick() {
        lid.tick();
    }
}
