// Stand-in for Minecraft's EntityRenderDispatcher (net.minecraft.client.renderer.entity): finds each entity's renderer, extracts and submits.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

import org.jspecify.annotations.Nullable;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Only item frames, glow item frames, armor stands and block and item displays get a renderer in
 * this stub; any other entity, text displays included, gives null from extractEntity and is not
 * drawn, unlike Minecraft.
 */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new IdentityHashMap<>();

    public EntityRenderDispatcher(ItemModelResolver itemModelResolver, BlockStateModelSet models) {
        ItemFrameRenderer frames = new ItemFrameRenderer(itemModelResolver, models);
        renderers.put(EntityTypes.ITEM_FRAME, frames);
        renderers.put(EntityTypes.GLOW_ITEM_FRAME, frames);
        renderers.put(EntityTypes.ARMOR_STAND, new ArmorStandRenderer(itemModelResolver));
        renderers.put(EntityTypes.BLOCK_DISPLAY, new DisplayRenderer.BlockDisplayRenderer(models));
        renderers.put(EntityTypes.ITEM_DISPLAY, new DisplayRenderer.ItemDisplayRenderer(itemModelResolver));
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> @Nullable EntityRenderState extractEntity(E entity, float partialTick) {
        EntityRenderer<? super E, EntityRenderState> renderer = (EntityRenderer<? super E, EntityRenderState>) renderers.get(entity.getType());
        if (renderer == null) return null;
        EntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);
        return state;
    }

    @SuppressWarnings("unchecked")
    public <S extends EntityRenderState> void submit(S state, CameraRenderState camera, double x, double y, double z, PoseStack poseStack,
                                                     SubmitNodeCollector collector) {
        EntityRenderer<?, S> renderer = state.entityType == null ? null : (EntityRenderer<?, S>) renderers.get(state.entityType);
        if (renderer == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.submit(state, poseStack, collector, camera);
        if (state.shadowRadius > 0 && !state.isInvisible) collector.submitShadow(poseStack, state.shadowRadius);
        poseStack.popPose();
    }
}
