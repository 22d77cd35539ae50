// Stand-in for Minecraft's LevelRenderState (net.minecraft.client.renderer.state.level): what a frame extracted from the level.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

import java.util.ArrayList;
import java.util.List;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
    public final List<EntityRenderState> entityRenderStates = new ArrayList<>();
    public final List<BlockEntityRenderState> blockEntityRenderStates = new ArrayList<>();

    public void reset() {
        entityRenderStates.clear();
        blockEntityRenderStates.clear();
    }
}
