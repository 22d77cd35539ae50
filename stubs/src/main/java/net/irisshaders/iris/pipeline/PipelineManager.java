// Stand-in for Iris's PipelineManager (net.irisshaders.iris.pipeline): only what Mobium calls.
package net.irisshaders.iris.pipeline;

/** Holds the current pipeline. */
public final class PipelineManager {
    private WorldRenderingPipeline pipeline;

    public WorldRenderingPipeline getPipelineNullable() {
        return pipeline;
    }

    public void setPipeline(WorldRenderingPipeline pipeline) {
        this.pipeline = pipeline;
    }
}
