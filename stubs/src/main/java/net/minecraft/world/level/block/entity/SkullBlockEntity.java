// Stand-in for Minecraft's SkullBlockEntity (net.minecraft.world.level.block.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.jspecify.annotations.Nullable;

/** A head. Dragon and piglin heads animate while powered. */
public class SkullBlockEntity extends BlockEntity {
    private @Nullable ResolvableProfile owner;
    private int animationTickCount;
    private boolean isAnimating;

    public SkullBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.SKULL, pos, state);
    }

    public @Nullable ResolvableProfile getOwnerProfile() {
        return owner;
    }

    public void setOwner(@Nullable ResolvableProfile owner) {
        this.owner = owner;
        setChanged();
    }

    /** Animation time in ticks; it only advances between ticks while the head animates. */
    public float getAnimation(float partialTicks) {
        return isAnimating ? animationTickCount + partialTicks : animationTickCount;
    }

    @Override
    public void tick() {
        String path = getBlockState().getBlock().getId().getPath();
        boolean animates = path.startsWith("dragon_") || path.startsWith("piglin_");
        isAnimating = animates && getBlockState().hasProperty(BlockStateProperties.POWERED)
            && getBlockState().getValue(BlockStateProperties.POWERED);
        if (isAnimating) animationTickCount++;
    }

    /** Reads profile:"Name" or profile:{name:"Name"} (SkullOwner also accepted). */
    @Override
    public void loadWithComponents(Map<String, Object> tag) {
        Object profile = tag.containsKey("profile") ? tag.get("profile") : tag.get("SkullOwner");
        if (profile instanceof String) owner = new ResolvableProfile((String) profile);
        else if (profile instanceof Map) {
            Object name = ((Map<?, ?>) profile).containsKey("name") ? ((Map<?, ?>) profile).get("name") : ((Map<?, ?>) profile).get("Name");
            owner = new ResolvableProfile(name == null ? "" : String.valueOf(name));
        }
    }
}
