// Stand-in for Minecraft's OptionsRenderState (net.minecraft.client.renderer.state): the options a frame renders with; none matter to the stand-ins.
package net.minecraft.client.renderer.state;

public class OptionsRenderState {
}
