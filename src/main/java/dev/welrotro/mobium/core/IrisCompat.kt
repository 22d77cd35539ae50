package dev.welrotro.mobium.core

import net.irisshaders.iris.Iris
import net.irisshaders.iris.api.v0.IrisApi

/** Reads from Iris: shader pack state, shadow pass and the pipeline. */
object IrisCompat {
    /**
     * These touch Iris classes directly, which fail to load without Iris installed, so callers
     * gate on CompatMod.IRIS.
     */
    fun isShaderPackInUse(): Boolean = IrisApi.getInstance().isShaderPackInUse

    /** True while Iris renders its shadow pass. */
    fun isRenderingShadowPass(): Boolean = IrisApi.getInstance().isRenderingShadowPass

    /** The current Iris pipeline, if any. */
    fun pipeline(): Any? = Iris.getPipelineManager().pipelineNullable
}
