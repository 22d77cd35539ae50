// Stand-in for Iris's main class (net.irisshaders.iris): only what Mobium calls.
package net.irisshaders.iris;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.config.IrisConfig;
import net.irisshaders.iris.pipeline.PipelineManager;
import net.irisshaders.iris.pipeline.WorldRenderingPipeline;
import net.minecraft.client.Minecraft;

/**
 * Shader packs are zips in the game directory's shaderpacks/. A pack is in use while Iris is installed, shaders
 * are enabled and the selected pack's zip exists; reload() applies a changed selection at once. Nothing is compiled.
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
            reload();
        }
        return pipelineManager;
    }

    /** Drops the current pipeline and loads the selected pack again, if any. */
    public static synchronized void reload() {
        IrisConfig config = getIrisConfig();
        String pack = config.getShaderPackName().orElse(null);
        boolean inUse = FabricLoader.getInstance().isModLoaded("iris") && config.areShadersEnabled() && pack != null
            && Files.isRegularFile(getShaderpacksDirectory().resolve(pack));
        getPipelineManager().setPipeline(inUse ? new WorldRenderingPipeline() : null);
    }
}
