// Stand-in for Minecraft's TextureManager (net.minecraft.client.renderer.texture): textures are not loaded by the stand-ins.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
