// Stand-in for Fabric Loader's FabricLoader (net.fabricmc.loader.api): what Mobium, the other stand-ins and the launcher call.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;

/** The mods of this run, its directories and the entrypoints of the mods. Set up once by the launcher. */
public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final boolean development;
    private final List<ModContainer> mods;
    private final ClassLoader gameLoader;

    private FabricLoader(Path gameDir, boolean development, List<ModContainer> mods, ClassLoader gameLoader) {
        this.gameDir = gameDir;
        this.development = development;
        this.mods = mods;
        this.gameLoader = gameLoader;
    }

    public static void setup(Path gameDir, boolean development, List<ModContainer> mods, ClassLoader gameLoader) {
        instance = new FabricLoader(gameDir, development, mods, gameLoader);
    }

    /**
     * Null until setup has run, whereas Fabric Loader's own instance is in place before any mod
     * code runs.
     */
    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isDevelopmentEnvironment() {
        return development;
    }

    public boolean isModLoaded(String id) {
        return getModContainer(id).isPresent();
    }

    public Optional<ModContainer> getModContainer(String id) {
        return mods.stream().filter(mod -> mod.getMetadata().getId().equals(id)).findFirst();
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (EntrypointContainer<T> container : getEntrypointContainers(key, type)) result.add(container.getEntrypoint());
        return result;
    }

    /** Each entrypoint of that key in mod order: a Kotlin object gives its INSTANCE, a class a new instance. */
    public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> result = new ArrayList<>();
        for (ModContainer mod : mods) {
            for (String className : mod.entrypoints(key)) {
                result.add(new EntrypointContainer<>(type.cast(entrypoint(className)), mod));
            }
        }
        return result;
    }

    /**
     * Each call makes a fresh instance and wraps failures in a plain RuntimeException, while
     * Fabric Loader creates an entrypoint once per type and reports failures as
     * EntrypointException.
     */
    private Object entrypoint(String className) {
        try {
            Class<?> type = Class.forName(className, true, gameLoader);
            try {
                return type.getField("INSTANCE").get(null);
            } catch (NoSuchFieldException notAnObject) {
                return type.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create entrypoint " + className, e);
        }
    }
}
