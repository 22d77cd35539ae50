// Stand-in for Minecraft's LevelRenderer (net.minecraft.client.renderer): one level frame is extract, submit, prepare and the solid pass.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class LevelRenderer {
    private final LevelRenderState levelRenderState;
    private final LevelExtractor levelExtractor;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final FeatureRenderDispatcher featureRenderDispatcher;
    private final SubmitNodeStorage submitNodeStorage = new SubmitNodeStorage();
    private final ChunkSectionsToRender chunkSectionsToRender = new ChunkSectionsToRender();

    public LevelRenderer(LevelRenderState levelRenderState, FeatureRenderDispatcher featureRenderDispatcher,
                         EntityRenderDispatcher entityRenderDispatcher, BlockEntityRenderDispatcher blockEntityRenderDispatcher) {
        this.levelRenderState = levelRenderState;
        this.featureRenderDispatcher = featureRenderDispatcher;
        this.entityRenderDispatcher = entityRenderDispatcher;
        this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
        this.levelExtractor = new LevelExtractor(levelRenderState, entityRenderDispatcher, blockEntityRenderDispatcher);
    }

    public void setLevel(@Nullable ClientLevel level) {
        levelExtractor.setLevel(level);
    }

    public void allChanged() {
        levelExtractor.allChanged();
    }

    /**
     * Only entities, block entities and features are drawn in this stub, unlike Minecraft's level
     * rendering, which also draws sky, clouds, weather, particles and the block outline.
     */
    public void render(DeltaTracker deltaTracker, Camera camera) {
        RenderSystem.isRenderingLevel = true;
        try {
            levelExtractor.extract(deltaTracker, camera, deltaTracker.getGameTimeDeltaPartialTick(false));
            PoseStack poseStack = new PoseStack();
            submitEntities(poseStack, levelRenderState, submitNodeStorage);
            submitBlockEntities(poseStack, levelRenderState, submitNodeStorage);
            FeatureRenderDispatcher.PreparedFrame frame = featureRenderDispatcher.prepareFrame(submitNodeStorage);
            try (RenderPass renderPass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "level")) {
                executeSolid(chunkSectionsToRender, frame, renderPass);
                frame.executeTranslucent(renderPass);
            }
        } finally {
            RenderSystem.isRenderingLevel = false;
        }
    }

    private void submitEntities(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector output) {
        Vec3 camera = levelRenderState.cameraRenderState.pos;
        for (EntityRenderState state : levelRenderState.entityRenderStates)
            entityRenderDispatcher.submit(state, levelRenderState.cameraRenderState, state.x - camera.x, state.y - camera.y,
                state.z - camera.z, poseStack, output);
    }

    private void submitBlockEntities(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector submitNodeCollector) {
        Vec3 camera = levelRenderState.cameraRenderState.pos;
        for (BlockEntityRenderState state : levelRenderState.blockEntityRenderStates) {
            poseStack.pushPose();
            poseStack.translate(state.blockPos.getX() - camera.x, state.blockPos.getY() - camera.y, state.blockPos.getZ() - camera.z);
            blockEntityRenderDispatcher.submit(state, poseStack, submitNodeCollector, levelRenderState.cameraRenderState);
            poseStack.popPose();
        }
    }

    /**
     * The chunk sections argument is ignored here, so no terrain is drawn and only the frame's
     * solid features reach the pass, unlike Minecraft, which draws the chunk section layers.
     */
    private void executeSolid(ChunkSectionsToRender chunkSectionsToRender, FeatureRenderDispatcher.PreparedFrame featureFrame,
                              RenderPass renderPass) {
        featureFrame.executeSolid(renderPass);
    }
}
