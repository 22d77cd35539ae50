// Stand-in for Iris's IrisApi (net.irisshaders.iris.api.v0): only what Mobium calls.
package net.irisshaders.iris.api.v0;

import net.irisshaders.iris.Iris;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();

    private IrisApi() {
    }

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    /** True while a pipeline of a shader pack is loaded. */
    public boolean isShaderPackInUse() {
        return Iris.getPipelineManager().getPipelineNullable().shaderPack;
    }

    /** The stand-in renders no shadow pass, so this is always false. */
    public boolean isRenderingShadowPass() {
        return false;
    }
}
