// Stand-in for Iris's main class (net.irisshaders.iris): only what Mobium calls.
package net.irisshaders.iris;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.vertex.VertexFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.config.IrisConfig;
import net.irisshaders.iris.pipeline.PipelineManager;
import net.irisshaders.iris.pipeline.WorldRenderingPipeline;
import net.minecraft.client.Minecraft;

/**
 * Shader packs are zips in the game directory's shaderpacks/. A pack is in use while Iris is installed, shaders
 * are enabled and the selected pack's zip exists; reload() applies a changed selection at once. Nothing is compiled;
 * a pack only widens the vertex formats.
 */
public final class Iris {
    private static final VertexFormat ENTITY = extended("IRIS_ENTITY", DefaultVertexFormat.NEW_ENTITY);
    private static final VertexFormat TERRAIN = extended("IRIS_TERRAIN", DefaultVertexFormat.BLOCK);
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

    /** The format entities and block entities are written in: a wider one, same geometry, while a pack is in use. */
    public static VertexFormat vertexFormat(VertexFormat vanilla) {
        boolean pack = pipelineManager != null && pipelineManager.getPipelineNullable().shaderPack;
        return !pack ? vanilla : vanilla == DefaultVertexFormat.NEW_ENTITY ? ENTITY : TERRAIN;
    }

    private static VertexFormat extended(String name, VertexFormat vanilla) {
        VertexFormat.Builder builder = VertexFormat.builder(name);
        for (String element : List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal")) {
            VertexFormat.Element e = vanilla.getElement(element);
            if (e != null) builder.add(element, e.format());
        }
        return builder.add("MidTexCoord", GpuFormat.RG32_FLOAT).add("Tangent", GpuFormat.RGBA8_SNORM).build();
    }

    /** Drops the current pipeline and loads the selected pack again, if any. */
    public static synchronized void reload() {
        IrisConfig config = getIrisConfig();
        String pack = config.getShaderPackName().orElse(null);
        boolean inUse = FabricLoader.getInstance().isModLoaded("iris") && config.areShadersEnabled() && pack != null
            && Files.isRegularFile(getShaderpacksDirectory().resolve(pack));
        getPipelineManager().setPipeline(new WorldRenderingPipeline(inUse));
    }
}
