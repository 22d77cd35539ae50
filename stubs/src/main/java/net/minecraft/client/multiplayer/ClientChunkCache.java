// Stand-in for Minecraft's ClientChunkCache (net.minecraft.client.multiplayer): only what Mobium's mixin targets.
package net.minecraft.client.multiplayer;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.LightLayer;

public class ClientChunkCache {
    /** A section's light changed; the renderer would rebuild it. */
    public void onLightUpdate(LightLayer layer, SectionPos pos) {
    }
}
