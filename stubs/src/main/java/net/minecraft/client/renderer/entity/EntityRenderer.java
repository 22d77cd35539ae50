// Stand-in for Minecraft's EntityRenderer (net.minecraft.client.renderer.entity): extracts an entity's render state and submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.x = entity.getX(partialTick);
        state.y = entity.getY(partialTick);
        state.z = entity.getZ(partialTick);
        state.lightCoords = LightCoordsUtil.getLightCoords(entity.level(), entity.blockPosition());
        state.isInvisible = entity.isInvisible();
        state.shadowRadius = shadowRadius;
        state.nameTag = entity.isCustomNameVisible() ? entity.getCustomName() : null;
        // Glowing always gives a white outline here, whereas Minecraft takes the outline colour
        // from the entity's team.
        state.outlineColor = entity.isCurrentlyGlowing() ? 0xFFFFFFFF : 0;
    }

    public abstract void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera);
}
