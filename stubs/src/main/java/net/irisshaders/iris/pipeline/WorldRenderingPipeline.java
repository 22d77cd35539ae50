// Stand-in for Iris's world rendering pipeline (net.irisshaders.iris.pipeline): the vanilla one or a loaded shader pack, as an object.
package net.irisshaders.iris.pipeline;

/** The vanilla pipeline while no pack is in use, else one loaded shader pack; a reload makes a new one. */
public final class WorldRenderingPipeline {
    public final boolean shaderPack;

    public WorldRenderingPipeline(boolean shaderPack) {
        this.shaderPack = shaderPack;
    }
}
