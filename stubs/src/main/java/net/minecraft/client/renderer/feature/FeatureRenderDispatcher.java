// Stand-in for Minecraft's FeatureRenderDispatcher (net.minecraft.client.renderer.feature): turns a frame's submits into phases and executes them.
package net.minecraft.client.renderer.feature;

import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.feature.phase.FeatureRenderPhase;
import net.minecraft.client.renderer.feature.submit.SubmitNode;
import net.minecraft.client.renderer.oit.OitStage;

import org.jspecify.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class FeatureRenderDispatcher {
    private final FeatureRendererMap featureRenderers = new FeatureRendererMap();
    private final FeatureFrameContext context;

    public FeatureRenderDispatcher(FeatureFrameContext context) {
        this.context = context;
        featureRenderers.register(FeatureRendererType.MODEL, new ModelFeatureRenderer());
        featureRenderers.register(FeatureRendererType.BLOCK_MODEL, new BlockModelFeatureRenderer());
        featureRenderers.register(FeatureRendererType.ITEM, new ItemFeatureRenderer());
        featureRenderers.register(FeatureRendererType.TEXT, new TextFeatureRenderer());
        featureRenderers.register(FeatureRendererType.SHADOW, new ShadowFeatureRenderer());
    }

    public PreparedFrame prepareFrame(SubmitNodeStorage storage) {
        List<FeatureRenderPhase<?>> solid = new ArrayList<>();
        List<FeatureRenderPhase<?>> translucent = new ArrayList<>();
        Map<FeatureRenderPhase<?>, Consumer<RenderPass>> draws = new IdentityHashMap<>();
        storage.drainPhases(phase -> {
            if (phase.isEmpty()) return;
            FeatureRenderPhase<?> copy = phase.copy();
            (phase.translucent() ? translucent : solid).add(copy);
            phase.sortInto(new FeatureRenderPhase.Output() {
                @Override
                public void accept(SubmitNode submit, boolean strictlyOrdered) {
                    build(submit.featureType(), List.of(submit));
                }

                @Override
                public <S extends SubmitNode> void acceptFeatureGroup(FeatureRendererType<S> type, Collection<S> submits, boolean strictlyOrdered) {
                    build(type, submits);
                }
            });
            draws.put(copy, context.stagedVertexBuffer().upload());
        });
        return new PreparedFrame(context, solid, translucent, draws);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void build(FeatureRendererType<?> type, Collection<? extends SubmitNode> submits) {
        Object renderer = featureRenderers.get(type);
        if (!(renderer instanceof RenderTypeFeatureRenderer<?> r)) throw new IllegalStateException("no renderer for " + type);
        ((RenderTypeFeatureRenderer) r).buildGroup(context, new ArrayList<>(submits));
    }

    public static final class PreparedFrame {
        private final FeatureFrameContext context;
        private final List<FeatureRenderPhase<?>> solid;
        private final List<FeatureRenderPhase<?>> translucent;
        private final Map<FeatureRenderPhase<?>, Consumer<RenderPass>> draws;

        PreparedFrame(FeatureFrameContext context, List<FeatureRenderPhase<?>> solid, List<FeatureRenderPhase<?>> translucent,
                      Map<FeatureRenderPhase<?>, Consumer<RenderPass>> draws) {
            this.context = context;
            this.solid = solid;
            this.translucent = translucent;
            this.draws = draws;
        }

        public void executeSolid(RenderPass renderPass) {
            for (FeatureRenderPhase<?> phase : solid) executePhase(phase, context, null, renderPass);
        }

        public void executeTranslucent(RenderPass renderPass) {
            for (FeatureRenderPhase<?> phase : translucent) executePhase(phase, context, OitStage.ACCUMULATE, renderPass);
        }

        private void executePhase(FeatureRenderPhase<?> phase, FeatureFrameContext context, @Nullable OitStage stage, RenderPass renderPass) {
            draws.get(phase).accept(renderPass);
        }
    }
}
