// Stand-in for Minecraft's SpecialModelRenderer (net.minecraft.client.renderer.special): a model drawn by code rather than baked quads; the stand-ins have none.
package net.minecraft.client.renderer.special;

public interface SpecialModelRenderer<T> {
}
