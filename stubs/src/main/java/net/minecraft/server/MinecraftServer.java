// Stand-in for Minecraft's MinecraftServer (net.minecraft.server): only what Mobium and the world stand-in use.
package net.minecraft.server;

import java.io.IOException;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The server side of a world: one level, the datapack functions, a task queue and the tick freeze.
 * It runs on the caller's thread: tasks given to execute run at the start of the next tickServer.
 */
public class MinecraftServer {
    protected static final Logger LOGGER = LoggerFactory.getLogger("Server");

    private final Path worldDirectory;
    private final Level.Shared shared = new Level.Shared();
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<Identifier, List<String>> functions = new HashMap<>();
    private Consumer<Component> messageSink = message -> LOGGER.info("[CHAT] {}", message.getString());
    private boolean frozen;
    private boolean running = true;
    private final Vec3 spawn = new Vec3(0.5, Level.GROUND_Y, 0.5);

    protected MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
        this.overworld = new ServerLevel(this, shared);
        loadFunctions();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Level.Shared shared() {
        return shared;
    }

    public Path getWorldPath() {
        return worldDirectory;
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

    public boolean isRunning() {
        return running;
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
        else shared.tickOnly(players());
    }

    /** The players in the level, which keep ticking while the game is frozen. */
    protected List<? extends Entity> players() {
        return List.of();
    }

    public boolean isTickFrozen() {
        return frozen;
    }

    public void setTickFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public Vec3 getSpawn() {
        return spawn;
    }

    /** The lines of a datapack function, or null when no pack has it. */
    public @Nullable List<String> getFunction(Identifier id) {
        return functions.get(id);
    }

    /** Reads datapacks/<pack>/data/<namespace>/function(s)/<path>.mcfunction from the world folder. */
    private void loadFunctions() {
        Path packs = worldDirectory.resolve("datapacks");
        if (!Files.isDirectory(packs)) return;
        try (Stream<Path> packDirs = Files.list(packs)) {
            for (Path pack : (Iterable<Path>) packDirs.sorted()::iterator) {
                Path data = pack.resolve("data");
                if (!Files.isDirectory(data)) continue;
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                        for (String folder : new String[]{"function", "functions"}) {
                            Path root = namespace.resolve(folder);
                            if (!Files.isDirectory(root)) continue;
                            try (Stream<Path> files = Files.walk(root)) {
                                for (Path file : (Iterable<Path>) files::iterator) {
                                    String name = root.relativize(file).toString().replace('\\', '/');
                                    if (!name.endsWith(".mcfunction")) continue;
                                    Identifier id = Identifier.fromNamespaceAndPath(namespace.getFileName().toString(),
                                        name.substring(0, name.length() - ".mcfunction".length()));
                                    functions.put(id, Files.readAllLines(file));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.error("Could not read the datapacks of {}", worldDirectory, e);
        }
        LOGGER.info("Loaded {} functions from {}", functions.size(), packs);
    }

    /** Closes the world: everything in the level goes. */
    public void stopServer() {
        running = false;
        tasks.clear();
        shared.clear();
    }
}
