// Stand-in for Minecraft's MinecraftServer (net.minecraft.server): only what Mobium and the world stand-in use.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Runs on the caller's thread: tasks given to execute run at the start of the next tickServer.
public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("Server");

    private final Level.Shared shared = new Level.Shared();
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<Identifier, List<String>> functions = new HashMap<>();
    private Consumer<Component> messageSink;
    private boolean frozen;

    protected MinecraftServer(Path worldDirectory) {
        this.overworld = new ServerLevel(shared);
        loadFunctions(worldDirectory.resolve("datapacks"));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Level.Shared shared() {
        return shared;
    }

    public Commands getCommands() {
        return commands;
    }

    /** A source for commands the server runs itself. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, false);
    }

    /** Queues a task for the start of the next server tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Where chat lines from the server (command feedback) go. */
    public void setMessageSink(Consumer<Component> sink) {
        this.messageSink = sink;
    }

    public void sendSystemMessage(Component message) {
        messageSink.accept(message);
    }

    /** One server tick: queued tasks, then the level unless the tick is frozen. */
    public void tickServer() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOGGER.error("Server task failed", e);
            }
        }
        if (!frozen) shared.tick();
    }

    public void setTickFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /** The lines of a datapack function, or null when no pack has it. */
    public @Nullable List<String> getFunction(Identifier id) {
        return functions.get(id);
    }

    /** Reads <pack>/data/<namespace>/function/<path>.mcfunction from the datapacks folder. */
    private void loadFunctions(Path packs) {
        if (!Files.isDirectory(packs)) return;
        try (Stream<Path> files = Files.walk(packs)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String[] parts = packs.relativize(file).toString().replace('\\', '/').split("/", 5);
                if (parts.length < 5 || !parts[4].endsWith(".mcfunction")) continue;
                functions.put(Identifier.fromNamespaceAndPath(parts[2], parts[4].substring(0, parts[4].length() - 11)), Files.readAllLines(file));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Closes the world: everything in the level goes. */
    public void stopServer() {
        tasks.clear();
        shared.clear();
    }
}
