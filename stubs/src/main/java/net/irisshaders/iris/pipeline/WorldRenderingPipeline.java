// Stand-in for Iris's world rendering pipeline (net.irisshaders.iris.pipeline): the loaded shader pack, as an object.
package net.irisshaders.iris.pipeline;

/** One loaded shader pack; a reload makes a new one. */
public final class WorldRenderingPipeline {
}
