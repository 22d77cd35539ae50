// Stand-in for Minecraft's DecoratedPotBlockEntity (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class DecoratedPotBlockEntity extends BlockEntity {
    /** The last wobble, or null for a pot that never wobbled. */
    public @Nullable WobbleStyle lastWobbleStyle;
    /** Game time at which the last wobble started. */
    public long wobbleStartedAtTick;
    private PotDecorations decorations = PotDecorations.EMPTY;

    public DecoratedPotBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.DECORATED_POT, pos, state);
    }

    public PotDecorations getDecorations() {
        return decorations;
    }

    public void setDecorations(PotDecorations decorations) {
        this.decorations = decorations;
        setChanged();
    }

    /** Starts a wobble now. */
    public void wobble(WobbleStyle style) {
        if (level == null) return;
        lastWobbleStyle = style;
        wobbleStartedAtTick = level.getGameTime();
    }

    @Override
    public void loadWithComponents(Map<String, Object> tag) {
        Object sherds = tag.get("sherds");
        if (sherds instanceof List) decorations = PotDecorations.fromList((List<?>) sherds);
    }

    public enum WobbleStyle {
        POSITIVE(7), NEGATIVE(10);

        /** Length of the wobble in ticks. */
        public final int duration;

        WobbleStyle(int duration) {
            this.duration = duration;
        }
    }
}
