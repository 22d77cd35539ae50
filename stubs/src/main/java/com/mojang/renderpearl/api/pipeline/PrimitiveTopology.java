// Stand-in for Renderpearl's PrimitiveTopology (com.mojang.renderpearl.api.pipeline): only what Mobium and the stand-ins use.
package com.mojang.renderpearl.api.pipeline;

public enum PrimitiveTopology {
    TRIANGLES,
    QUADS
}
