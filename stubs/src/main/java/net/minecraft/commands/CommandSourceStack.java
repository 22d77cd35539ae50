// Stand-in for Minecraft's CommandSourceStack (net.minecraft.commands): only what Mobium and the stand-in server use.
package net.minecraft.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

/** Who runs a command (the server, or an entity as @s), and whether its feedback is shown. */
public final class CommandSourceStack {
    private final MinecraftServer server;
    private final @Nullable Entity entity;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, @Nullable Entity entity, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, entity, true);
    }

    public CommandSourceStack withEntity(@Nullable Entity entity) {
        return new CommandSourceStack(server, entity, silent);
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return server.overworld(); }
    public @Nullable Entity getEntity() { return entity; }

    public void sendFailure(Component message) {
        if (!silent) server.sendSystemMessage(message.copy().withStyle(ChatFormatting.RED));
    }
}
