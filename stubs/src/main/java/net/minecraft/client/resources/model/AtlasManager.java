// Stand-in for Minecraft's AtlasManager (net.minecraft.client.resources.model): texture atlases are not built by the stand-ins.
package net.minecraft.client.resources.model;

public class AtlasManager {
}
