// Stand-in for Iris's main class (net.irisshaders.iris): only what Mobium calls.
package net.irisshaders.iris;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.config.IrisConfig;
import net.irisshaders.iris.pipeline.PipelineManager;
import net.irisshaders.iris.pipeline.WorldRenderingPipeline;
import net.minecraft.client.Minecraft;

/**
 * Shader packs are zips in the game directory's shaderpacks/. A pack is in use while Iris is installed, shaders
 * are enabled and the selected pack's zip exists; reload() applies a changed selection at once. Nothing is
 * compiled: the pipeline only records the pack and the options from its options file (`<pack>.txt`).
 */
public final class Iris {
    private static IrisConfig config;
    private static PipelineManager pipelineManager;

    private Iris() {
    }

    public static Path getShaderpacksDirectory() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("shaderpacks");
    }

    public static synchronized IrisConfig getIrisConfig() {
        if (config == null) {
            config = new IrisConfig(FabricLoader.getInstance().getConfigDir().resolve("iris.properties"));
            try {
                config.load();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public static synchronized PipelineManager getPipelineManager() {
        if (pipelineManager == null) {
            pipelineManager = new PipelineManager();
            pipelineManager.setPipeline(createPipeline());
        }
        return pipelineManager;
    }

    /** Drops the current pipeline and loads the selected pack again, if any. */
    public static synchronized void reload() {
        getPipelineManager().setPipeline(createPipeline());
    }

    private static WorldRenderingPipeline createPipeline() {
        if (!FabricLoader.getInstance().isModLoaded("iris")) return null;
        IrisConfig config = getIrisConfig();
        String pack = config.getShaderPackName().orElse(null);
        if (!config.areShadersEnabled() || pack == null) return null;
        Path zip = getShaderpacksDirectory().resolve(pack);
        if (!Files.isRegularFile(zip)) return null;
        return new WorldRenderingPipeline(pack, readOptions(getShaderpacksDirectory().resolve(pack + ".txt")));
    }

    private static Map<String, String> readOptions(Path file) {
        Map<String, String> options = new LinkedHashMap<>();
        if (!Files.isRegularFile(file)) return options;
        try {
            List<String> lines = Files.readAllLines(file);
            for (String line : lines) {
                int eq = line.indexOf('=');
                if (eq > 0) options.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return options;
    }
}
