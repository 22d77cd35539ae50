// Stand-in for Iris's world rendering pipeline (net.irisshaders.iris.pipeline): the loaded shader pack, as an object.
package net.irisshaders.iris.pipeline;

import java.util.Map;

/** One loaded shader pack with the options read from its options file; a reload makes a new one. */
public final class WorldRenderingPipeline {
    private final String packName;
    private final Map<String, String> options;

    public WorldRenderingPipeline(String packName, Map<String, String> options) {
        this.packName = packName;
        this.options = Map.copyOf(options);
    }

    public String getPackName() {
        return packName;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "shader pack " + packName + " " + options;
    }
}
