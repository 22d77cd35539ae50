// Stand-in for Minecraft's CommandSourceStack (net.minecraft.commands): only what Mobium and the stand-in server use.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** Who runs a command, where and facing which way, and whether its feedback is shown. */
public final class CommandSourceStack {
    private final MinecraftServer server;
    private final Vec3 position;
    private final float yRot;
    private final float xRot;
    private final @Nullable Entity entity;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, Vec3 position, float yRot, float xRot, @Nullable Entity entity, boolean silent) {
        this.server = server;
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
        this.entity = entity;
        this.silent = silent;
    }

    /** A source for an entity: at its place and rotation. */
    public static CommandSourceStack forEntity(MinecraftServer server, Entity entity) {
        return new CommandSourceStack(server, entity.position(), entity.getYRot(), entity.getXRot(), entity, false);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, position, yRot, xRot, entity, true);
    }

    public CommandSourceStack withEntity(@Nullable Entity entity) {
        return new CommandSourceStack(server, position, yRot, xRot, entity, silent);
    }

    public CommandSourceStack withPosition(Vec3 position) {
        return new CommandSourceStack(server, position, yRot, xRot, entity, silent);
    }

    public CommandSourceStack withRotation(float yRot, float xRot) {
        return new CommandSourceStack(server, position, yRot, xRot, entity, silent);
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return server.overworld(); }
    public Vec3 getPosition() { return position; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public @Nullable Entity getEntity() { return entity; }
    public boolean isSilent() { return silent; }

    public void sendSuccess(Component message) {
        if (!silent) server.sendSystemMessage(message);
    }

    public void sendFailure(Component message) {
        if (!silent) server.sendSystemMessage(message.copy().withStyle(net.minecraft.ChatFormatting.RED));
    }
}
