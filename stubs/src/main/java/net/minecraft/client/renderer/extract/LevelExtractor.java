// Stand-in for Minecraft's LevelExtractor (net.minecraft.client.renderer.extract): fills a frame's LevelRenderState from the client level.
package net.minecraft.client.renderer.extract;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

import java.util.ArrayList;

public class LevelExtractor {
    private static final double ENTITY_DISTANCE = 128;

    private final LevelRenderState levelRenderState;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private @Nullable ClientLevel level;

    public LevelExtractor(LevelRenderState levelRenderState, EntityRenderDispatcher entityRenderDispatcher,
                          BlockEntityRenderDispatcher blockEntityRenderDispatcher) {
        this.levelRenderState = levelRenderState;
        this.entityRenderDispatcher = entityRenderDispatcher;
        this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
    }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
    }

    public void allChanged() {
    }

    public void extract(DeltaTracker deltaTracker, Camera camera, float worldPartialTicks) {
        levelRenderState.reset();
        levelRenderState.cameraRenderState.pos = camera.position();
        blockEntityRenderDispatcher.prepare(camera.position());
        if (level == null) return;
        extractVisibleEntities(camera, new Frustum(camera.position(), ENTITY_DISTANCE), deltaTracker, levelRenderState);
        extractVisibleBlockEntities(camera, worldPartialTicks, levelRenderState);
    }

    private void extractVisibleEntities(Camera camera, Frustum frustum, DeltaTracker deltaTracker, LevelRenderState output) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        // Every player is skipped here, while Minecraft skips only the camera's own entity while
        // the camera is not detached, so other players are drawn there.
        for (Entity entity : level.entitiesForRendering()) {
            // The view is first person: the player is not drawn.
            if (entity.getType() == EntityTypes.PLAYER || entity.isRemoved()) continue;
            // Only the entity's position is tested, while Minecraft culls on an inflated bounding
            // box.
            if (!frustum.isVisible(entity.getX(), entity.getY(), entity.getZ())) continue;
            EntityRenderState state = entityRenderDispatcher.extractEntity(entity, partialTick);
            if (state != null) output.entityRenderStates.add(state);
        }
    }

    private void extractVisibleBlockEntities(Camera camera, float deltaPartialTick, LevelRenderState levelRenderState) {
        // Every block entity of the level is taken with no culling, while Minecraft takes them
        // from visible sections only.
        for (BlockEntity blockEntity : new ArrayList<>(level.getBlockEntities())) {
            Integer progress = level.getDestructionProgress().get(blockEntity.getBlockPos());
            ModelFeatureRenderer.CrumblingOverlay overlay = progress == null ? null : new ModelFeatureRenderer.CrumblingOverlay(progress);
            BlockEntityRenderState state = blockEntityRenderDispatcher.tryExtractRenderState(blockEntity, deltaPartialTick, overlay, false);
            if (state != null) levelRenderState.blockEntityRenderStates.add(state);
        }
    }
}
