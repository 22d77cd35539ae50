// Stand-in for Minecraft's LocalPlayer (net.minecraft.client.player): only what Mobium and the world stand-in use.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** The player of this client, an entity of the shared level. */
public class LocalPlayer extends LivingEntity {
    /** Sends this player's commands; set when the player joins a world. */
    public ClientPacketListener connection;

    public LocalPlayer(EntityType<LocalPlayer> type, Level level) {
        super(type, level);
    }
}
