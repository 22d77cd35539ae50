// Stand-in for Minecraft's SkullBlockEntity (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

/** A head; none here has an owner or animates. */
public class SkullBlockEntity extends BlockEntity {
    public SkullBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.SKULL, pos, state);
    }

    public @Nullable ResolvableProfile getOwnerProfile() {
        return null;
    }

    public float getAnimation(float partialTicks) {
        return 0f;
    }
}
