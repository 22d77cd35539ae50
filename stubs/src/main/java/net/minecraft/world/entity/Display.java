// Stand-in for Minecraft's Display entities (net.minecraft.world.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * Block, item and text displays. The render state object is replaced only when display data
 * changes, so an unchanged display keeps the same one.
 */
public abstract class Display extends Entity {
    private Matrix4fc transformation = new Matrix4f();
    private BillboardConstraints billboard = BillboardConstraints.FIXED;
    private int brightnessOverride = -1;
    private float shadowRadius;
    private float shadowStrength = 1f;
    private int glowColorOverride = -1;
    private int interpolationDuration;
    private int interpolationStartTick = Integer.MIN_VALUE;
    private @Nullable RenderState renderState;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** The current render data; the same object until the data changes. */
    public RenderState renderState() {
        if (renderState == null) {
            renderState = new RenderState(transformation, billboard, brightnessOverride, shadowRadius, shadowStrength, glowColorOverride);
        }
        return renderState;
    }

    /** How far the current interpolation has run, 1 when none is running. */
    public float calculateInterpolationProgress(float partialTicks) {
        if (interpolationDuration <= 0 || interpolationStartTick == Integer.MIN_VALUE) return 1f;
        float progress = (tickCount - interpolationStartTick + partialTicks) / interpolationDuration;
        return Math.max(0f, Math.min(1f, progress));
    }

    /**
     * Reads transformation (16 floats or {translation,left_rotation,scale,right_rotation}), billboard,
     * brightness:{block,sky}, shadow_radius, shadow_strength, glow_color_override, interpolation_duration,
     * start_interpolation.
     */
    @Override
    protected void readAdditionalSaveData(Map<String, Object> tag) {
        Object t = tag.get("transformation");
        if (t != null) transformation = readTransformation(t);
        Object b = tag.get("billboard");
        if (b instanceof String) billboard = BillboardConstraints.valueOf(((String) b).toUpperCase(Locale.ROOT));
        Object brightness = tag.get("brightness");
        if (brightness instanceof Map) {
            int block = (int) number(((Map<?, ?>) brightness).get("block"), 0);
            int sky = (int) number(((Map<?, ?>) brightness).get("sky"), 0);
            brightnessOverride = block << 4 | sky << 20;
        }
        shadowRadius = number(tag.get("shadow_radius"), shadowRadius);
        shadowStrength = number(tag.get("shadow_strength"), shadowStrength);
        glowColorOverride = (int) number(tag.get("glow_color_override"), glowColorOverride);
        interpolationDuration = (int) number(tag.get("interpolation_duration"), interpolationDuration);
        if (tag.containsKey("start_interpolation")) interpolationStartTick = tickCount + (int) number(tag.get("start_interpolation"), 0);
        renderState = null;
    }

    private static Matrix4fc readTransformation(Object t) {
        if (t instanceof List && ((List<?>) t).size() == 16) {
            float[] m = new float[16];
            for (int i = 0; i < 16; i++) m[i] = number(((List<?>) t).get(i), 0f);
            // Written row by row; JOML takes columns.
            return new Matrix4f().set(m).transpose();
        }
        if (!(t instanceof Map)) return new Matrix4f();
        Map<?, ?> map = (Map<?, ?>) t;
        Vector3f translation = vector(map.get("translation"), new Vector3f());
        Vector3f scale = vector(map.get("scale"), new Vector3f(1f, 1f, 1f));
        return new Matrix4f().translation(translation).rotate(quaternion(map.get("left_rotation")))
            .scale(scale).rotate(quaternion(map.get("right_rotation")));
    }

    private static Vector3f vector(Object value, Vector3f fallback) {
        if (!(value instanceof List) || ((List<?>) value).size() != 3) return fallback;
        List<?> l = (List<?>) value;
        return new Vector3f(number(l.get(0), 0f), number(l.get(1), 0f), number(l.get(2), 0f));
    }

    /** [x,y,z,w] or {angle, axis:[x,y,z]}. */
    private static Quaternionf quaternion(Object value) {
        if (value instanceof List && ((List<?>) value).size() == 4) {
            List<?> l = (List<?>) value;
            return new Quaternionf(number(l.get(0), 0f), number(l.get(1), 0f), number(l.get(2), 0f), number(l.get(3), 1f));
        }
        if (value instanceof Map) {
            Vector3f axis = vector(((Map<?, ?>) value).get("axis"), new Vector3f(0f, 1f, 0f));
            return new Quaternionf().rotationAxis(number(((Map<?, ?>) value).get("angle"), 0f), axis.normalize());
        }
        return new Quaternionf();
    }

    public enum BillboardConstraints {
        FIXED, VERTICAL, HORIZONTAL, CENTER
    }

    /** Render data shared by all displays; brightnessOverride -1 means the level's light. */
    public record RenderState(Matrix4fc transformation, BillboardConstraints billboardConstraints, int brightnessOverride,
                              float shadowRadius, float shadowStrength, int glowColorOverride) {
    }

    public static class BlockDisplay extends Display {
        private BlockRenderState blockRenderState = new BlockRenderState(Blocks.AIR.defaultBlockState());

        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public BlockRenderState blockRenderState() {
            return blockRenderState;
        }

        /** Reads block_state:{Name:"minecraft:stone",Properties:{...}} as well. */
        @Override
        protected void readAdditionalSaveData(Map<String, Object> tag) {
            super.readAdditionalSaveData(tag);
            Object state = tag.get("block_state");
            if (state instanceof Map) blockRenderState = new BlockRenderState(readBlockState((Map<?, ?>) state));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static BlockState readBlockState(Map<?, ?> tag) {
            BlockState state = Blocks.byId(Identifier.parse(String.valueOf(tag.get("Name")))).defaultBlockState();
            Object properties = tag.get("Properties");
            if (properties instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) properties).entrySet()) {
                    for (Property property : state.getProperties()) {
                        if (property.getName().equals(e.getKey())) {
                            Object value = property.getValue(String.valueOf(e.getValue())).orElse(null);
                            if (value != null) state = state.setValue(property, (Comparable) value);
                        }
                    }
                }
            }
            return state;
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

        /** Reads item:{id:...} and item_display:"fixed" as well. */
        @Override
        protected void readAdditionalSaveData(Map<String, Object> tag) {
            super.readAdditionalSaveData(tag);
            ItemStack stack = tag.containsKey("item") ? ItemStack.fromTag(tag.get("item")) : itemRenderState.itemStack();
            ItemDisplayContext context = tag.get("item_display") instanceof String
                ? ItemDisplayContext.byName((String) tag.get("item_display")) : itemRenderState.itemTransform();
            itemRenderState = new ItemRenderState(stack, context);
        }

        public record ItemRenderState(ItemStack itemStack, ItemDisplayContext itemTransform) {
        }
    }

    public static class TextDisplay extends Display {
        private Component text = Component.empty();

        public TextDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public Component getText() {
            return text;
        }

        @Override
        protected void readAdditionalSaveData(Map<String, Object> tag) {
            super.readAdditionalSaveData(tag);
            if (tag.containsKey("text")) text = ComponentSerialization.fromTag(tag.get("text"));
        }
    }
}
