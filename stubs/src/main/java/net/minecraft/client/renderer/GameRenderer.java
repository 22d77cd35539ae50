// Stand-in for Minecraft's GameRenderer (net.minecraft.client.renderer): owns the frame's render state, buffers and the level renderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.feature.FeatureFrameContext;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public class GameRenderer {
    private static final double EYE_HEIGHT = 1.62;

    private final Minecraft minecraft;
    private final GameRenderState gameRenderState = new GameRenderState();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Lightmap lightmap = new Lightmap();
    private final Camera mainCamera = new Camera();
    private final FeatureRenderDispatcher featureRenderDispatcher;
    private final LevelRenderer levelRenderer;
    private @Nullable ClientLevel renderedLevel;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        RenderSystem.initRenderThread();
        ItemModelResolver items = new ItemModelResolver();
        BlockStateModelSet models = minecraft.modelManager.getBlockStateModelSet();
        featureRenderDispatcher = new FeatureRenderDispatcher(new FeatureFrameContext(gameRenderState.optionsRenderState, minecraft.font,
            models, minecraft.blockColors, minecraft.textureManager, minecraft.atlasManager, lightmap, renderBuffers.stagedVertexBuffer()));
        levelRenderer = new LevelRenderer(gameRenderState.levelRenderState, featureRenderDispatcher,
            new EntityRenderDispatcher(items, models), new BlockEntityRenderDispatcher(items));
    }

    public GameRenderState gameRenderState() {
        return gameRenderState;
    }

    public FeatureRenderDispatcher featureRenderDispatcher() {
        return featureRenderDispatcher;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public Lightmap lightmap() {
        return lightmap;
    }

    public RenderTarget mainRenderTarget() {
        return minecraft.getMainRenderTarget();
    }

    public void renderLevel(DeltaTracker deltaTracker) {
        if (minecraft.level != renderedLevel) {
            renderedLevel = minecraft.level;
            levelRenderer.setLevel(renderedLevel);
        }
        if (renderedLevel == null) return;
        Entity player = minecraft.player;
        if (player != null) {
            // The camera sits a fixed 1.62 above the player's position, with no partial-tick
            // interpolation, third-person view or per-entity eye height in this stub, unlike
            // Minecraft, whose Camera.setup interpolates the camera entity's eye position.
            mainCamera.setPosition(player.position().add(0, EYE_HEIGHT, 0));
            mainCamera.setRotation(player.getYRot(), player.getXRot());
        }
        levelRenderer.render(deltaTracker, mainCamera);
    }
}
