// Stand-in for Minecraft's FeatureRenderPhase (net.minecraft.client.renderer.feature.phase): the nodes of one phase, handed out grouped by feature type.
package net.minecraft.client.renderer.feature.phase;

import net.minecraft.client.renderer.feature.FeatureRendererType;
import net.minecraft.client.renderer.feature.submit.SubmitNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeatureRenderPhase<S extends SubmitNode> {
    private final boolean translucent;
    private final List<S> nodes = new ArrayList<>();

    public FeatureRenderPhase(boolean translucent) {
        this.translucent = translucent;
    }

    public void add(S node) {
        nodes.add(node);
    }

    public boolean translucent() {
        return translucent;
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sortInto(Output output) {
        Map<FeatureRendererType<?>, List<SubmitNode>> groups = new LinkedHashMap<>();
        for (S node : nodes) groups.computeIfAbsent(node.featureType(), t -> new ArrayList<>()).add(node);
        for (Map.Entry<FeatureRendererType<?>, List<SubmitNode>> group : groups.entrySet())
            output.acceptFeatureGroup((FeatureRendererType) group.getKey(), (Collection) group.getValue(), false);
    }

    public FeatureRenderPhase<S> copy() {
        FeatureRenderPhase<S> copy = new FeatureRenderPhase<>(translucent);
        copy.nodes.addAll(nodes);
        return copy;
    }

    public void clear() {
        nodes.clear();
    }

    public interface Output {
        void accept(SubmitNode submit, boolean strictlyOrdered);

        <Submit extends SubmitNode> void acceptFeatureGroup(FeatureRendererType<Submit> featureType, Collection<Submit> submits,
                                                            boolean strictlyOrdered);
    }
}
