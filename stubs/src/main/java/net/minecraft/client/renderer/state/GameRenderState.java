// Stand-in for Minecraft's GameRenderState (net.minecraft.client.renderer.state): the extracted state of the frame being rendered.
package net.minecraft.client.renderer.state;

import net.minecraft.client.renderer.state.level.LevelRenderState;

public class GameRenderState {
    public final LevelRenderState levelRenderState = new LevelRenderState();
    public final OptionsRenderState optionsRenderState = new OptionsRenderState();
}
