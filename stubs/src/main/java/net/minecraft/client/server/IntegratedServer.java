// Stand-in for Minecraft's IntegratedServer (net.minecraft.client.server): the server inside the client, and how a world opens.
package net.minecraft.client.server;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityTypes;

public class IntegratedServer extends MinecraftServer {
    /** The client's side of opening, ticking and leaving a world (the client calls it). */
    public static final Minecraft.WorldHooks WORLD_HOOKS = new Minecraft.WorldHooks() {
        @Override
        public void open(Minecraft minecraft, String levelId) {
            Path world = minecraft.gameDirectory.toPath().resolve("saves").resolve(levelId);
            if (!Files.isDirectory(world)) throw new IllegalArgumentException("No world at " + world);
            IntegratedServer server = new IntegratedServer(world);
            server.setMessageSink(message -> minecraft.gui.hud.chat.addClientSystemMessage(message));
            minecraft.singleplayerServer = server;
            minecraft.level = server.clientLevel;
            minecraft.player = server.player;
        }

        @Override
        public void disconnect(Minecraft minecraft) {
            IntegratedServer server = minecraft.singleplayerServer;
            if (server != null) server.stopServer();
        }

        @Override
        public void tick(Minecraft minecraft) {
            IntegratedServer server = minecraft.singleplayerServer;
            if (server != null) server.tickServer();
        }
    };

    private final ClientLevel clientLevel;
    private final LocalPlayer player;

    private IntegratedServer(Path worldDirectory) {
        super(worldDirectory);
        this.clientLevel = new ClientLevel(shared());
        this.player = EntityTypes.PLAYER.create(clientLevel);
        // Minecraft restores the saved player, but this stub always puts a fresh player at 0.5,
        // -60, 0.5 with yaw and pitch 0.
        player.snapTo(0.5, -60, 0.5, 0f, 0f);
        player.connection = new ClientPacketListener(this, player);
        clientLevel.addFreshEntity(player);
    }
}
