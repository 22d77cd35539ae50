// Stand-in for Minecraft's Lightmap (net.minecraft.client.renderer): the light texture; the stand-in keeps none.
package net.minecraft.client.renderer;

public class Lightmap {
}
