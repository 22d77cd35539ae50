// Stand-in for Minecraft's SubmitNodeStorage (net.minecraft.client.renderer): a frame's submits by order; plain submits go to order 0.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.feature.phase.FeatureRenderPhase;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

public class SubmitNodeStorage extends SubmitNodeCollection {
    private final TreeMap<Integer, SubmitNodeCollection> orders = new TreeMap<>(Map.of(0, this));

    public SubmitNodeCollection order(int order) {
        return orders.computeIfAbsent(order, o -> new SubmitNodeCollection());
    }

    /** Hands every phase, order by order (solid before translucent), to [consumer], then empties it. */
    public void drainPhases(Consumer<FeatureRenderPhase<?>> consumer) {
        for (SubmitNodeCollection collection : orders.values()) {
            consumer.accept(collection.solid);
            collection.solid.clear();
            consumer.accept(collection.translucent);
            collection.translucent.clear();
        }
    }
}
