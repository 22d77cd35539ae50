// Stand-in for Minecraft's SignRenderState (net.minecraft.client.renderer.blockentity.state): a sign's board and the text on both sides.
package net.minecraft.client.renderer.blockentity.state;

public class SignRenderState extends BlockEntityRenderState {
    public String[] frontLines = new String[0];
    public String[] backLines = new String[0];
    public int frontColor;
    public int backColor;
}
