// Stand-in for Minecraft's FeatureRendererMap (net.minecraft.client.renderer.feature): the renderer of each feature type.
package net.minecraft.client.renderer.feature;

import org.jspecify.annotations.Nullable;

import java.util.IdentityHashMap;
import java.util.Map;

public class FeatureRendererMap {
    private final Map<FeatureRendererType<?>, Object> renderers = new IdentityHashMap<>();

    public void register(FeatureRendererType<?> type, Object renderer) {
        renderers.put(type, renderer);
    }

    public @Nullable Object get(FeatureRendererType<?> type) {
        return renderers.get(type);
    }
}
