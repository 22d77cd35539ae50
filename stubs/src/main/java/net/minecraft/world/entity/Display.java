// Stand-in for Minecraft's Display entities (net.minecraft.world.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** Block and item displays. The render state object stays the same while the display is unchanged. */
public abstract class Display extends Entity {
    /**
     * This stays the same object for the entity's life, because load reads no transformation,
     * billboard, brightness or shadow; every display renders untransformed and lit by the level
     * here, while in Minecraft these follow the entity's data.
     */
    private final RenderState renderState = new RenderState(new Matrix4f(), BillboardConstraints.FIXED, -1, 0f);

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    public RenderState renderState() {
        return renderState;
    }

    /** How far the current interpolation has run; none runs here. */
    public float calculateInterpolationProgress(float partialTicks) {
        // Fixed at 1 in this stub, so a display is always drawn at its end state; Minecraft works
        // out the progress from the interpolation's start and duration.
        return 1f;
    }

    public enum BillboardConstraints {
        FIXED
    }

    /** Render data shared by all displays; brightnessOverride -1 means the level's light. */
    public record RenderState(Matrix4fc transformation, BillboardConstraints billboardConstraints, int brightnessOverride,
                              float shadowRadius) {
    }

    public static class BlockDisplay extends Display {
        private BlockRenderState blockRenderState = new BlockRenderState(Blocks.AIR.defaultBlockState());

        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public BlockRenderState blockRenderState() {
            return blockRenderState;
        }

        /** Reads block_state:{Name:"minecraft:stone"}. */
        @Override
        public void load(Map<String, Object> tag) {
            Object state = tag.get("block_state");
            if (state instanceof Map) {
                BlockState block = Blocks.byId(Identifier.parse(String.valueOf(((Map<?, ?>) state).get("Name")))).defaultBlockState();
                blockRenderState = new BlockRenderState(block);
            }
        }

        public record BlockRenderState(BlockState blockState) {
        }
    }

    public static class ItemDisplay extends Display {
        private ItemRenderState itemRenderState = new ItemRenderState(ItemStack.EMPTY, ItemDisplayContext.NONE);

        public ItemDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public ItemRenderState itemRenderState() {
            return itemRenderState;
        }

        /** Reads item:{id:...}. */
        @Override
        public void load(Map<String, Object> tag) {
            if (tag.containsKey("item")) itemRenderState = new ItemRenderState(ItemStack.fromTag(tag.get("item")), ItemDisplayContext.NONE);
        }

        public record ItemRenderState(ItemStack itemStack, ItemDisplayContext itemTransform) {
        }
    }
}
