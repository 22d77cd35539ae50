// Stand-in for Minecraft's LevelLightEngine (net.minecraft.world.level.lighting): only what Mobium calls.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelLightEngine {
    private final Level level;

    public LevelLightEngine(Level level) {
        this.level = level;
    }

    /** Re-checks the light around pos; the client hears of the section holding it. */
    public void checkBlock(BlockPos pos) {
        level.shared().lightChanged(pos, 0);
    }
}
