// Stand-in for Minecraft's ServerLevel (net.minecraft.server.level): only what Mobium and the world stand-in use.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** The integrated server's view of the shared level. */
public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource;

    public ServerLevel(Shared shared) {
        super(shared);
        this.chunkSource = new ServerChunkCache(this);
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /** Shows breaking stage progress (0..9) at pos for the breaker; another value clears it. */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        shared.destroyBlockProgress(breakerId, pos, progress);
    }
}
