// Stand-in for Minecraft's DecoratedPotBlockEntity (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class DecoratedPotBlockEntity extends BlockEntity {
    /** The last wobble, or null for a pot that never wobbled (none does here). */
    public @Nullable WobbleStyle lastWobbleStyle;
    /** Game time at which the last wobble started. */
    public long wobbleStartedAtTick;
    private final PotDecorations decorations = PotDecorations.EMPTY;

    public DecoratedPotBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.DECORATED_POT, pos, state);
    }

    public PotDecorations getDecorations() {
        return decorations;
    }

    public enum WobbleStyle {
        NEGATIVE(10);

        /** Length of the wobble in ticks. */
        public final int duration;

        WobbleStyle(int duration) {
            this.duration = duration;
        }
    }
}
