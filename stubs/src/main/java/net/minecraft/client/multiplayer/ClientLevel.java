// Stand-in for Minecraft's ClientLevel (net.minecraft.client.multiplayer): only what Mobium and the world stand-in use.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's view of the shared level, the one the renderer draws. */
public class ClientLevel extends Level {
    public static final Component DEFAULT_QUIT_MESSAGE = Component.translatable("multiplayer.status.quitting");

    private final ClientChunkCache chunkSource;

    public ClientLevel(Shared shared) {
        super(shared);
        this.chunkSource = new ClientChunkCache();
        shared.setClientLevel(this, chunkSource::onLightUpdate);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    /** The entities to draw. */
    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }

    /** Block breaking stages (0..9) by position. */
    public Map<BlockPos, Integer> getDestructionProgress() {
        return shared.destructionProgress();
    }
}
