// Stand-in for Minecraft's ClientPacketListener (net.minecraft.client.multiplayer): only what Mobium calls.
package net.minecraft.client.multiplayer;

import java.util.function.Predicate;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

/** A command goes to the client command handler first; when that does not take it, the server runs it as the player. */
public class ClientPacketListener {
    private static volatile @Nullable Predicate<String> clientCommandHandler;

    private final IntegratedServer server;
    private final Entity player;

    public ClientPacketListener(IntegratedServer server, Entity player) {
        this.server = server;
        this.player = player;
    }

    /** Sets what tries commands first on the client (returns true when it handled the command). */
    public static void setClientCommandHandler(@Nullable Predicate<String> handler) {
        clientCommandHandler = handler;
    }

    /** Sends a command typed by the player (no leading slash). */
    public void sendCommand(String command) {
        Predicate<String> handler = clientCommandHandler;
        if (handler != null && handler.test(command)) return;
        server.execute(() -> server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player, false), command));
    }

    /** Sends a command the game issues on its own; the screen would be shown for a confirmation. */
    public void sendUnattendedCommand(String command, @Nullable Screen screen) {
        sendCommand(command);
    }
}
