// Stand-in for Minecraft's ModelFeatureRenderer (net.minecraft.client.renderer.feature): turns model submits into box quads.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.submit.SubmitNode;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

import java.util.List;

public class ModelFeatureRenderer extends RenderTypeFeatureRenderer<ModelFeatureRenderer.Submit<?>> {
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void buildGroup(@Nullable FeatureFrameContext context, List<Submit<?>> group) {
        for (Submit<?> submit : group) {
            ((Model) submit.model()).setupAnim(submit.state());
            tessellate(buffer(context, submit.renderType()), submit);
        }
    }

    private void tessellate(VertexConsumer out, Submit<?> submit) {
        for (float[] b : submit.model().root().boxes())
            box(out, submit.pose, b[0] / 16, b[1] / 16, b[2] / 16, b[3] / 16, b[4] / 16, b[5] / 16, submit.color,
                submit.lightCoords, submit.overlayCoords);
    }

    public static final class Submit<S> implements SubmitNode {
        private final PoseStack.Pose pose;
        private final Model<? super S> model;
        private final S state;
        private final RenderType renderType;
        private final int lightCoords;
        private final int overlayCoords;
        private final int color;

        public Submit(PoseStack.Pose pose, Model<? super S> model, S state, RenderType renderType, int lightCoords, int overlayCoords,
                      int color) {
            this.pose = pose;
            this.model = model;
            this.state = state;
            this.renderType = renderType;
            this.lightCoords = lightCoords;
            this.overlayCoords = overlayCoords;
            this.color = color;
        }

        public Model<? super S> model() {
            return model;
        }

        public S state() {
            return state;
        }

        public RenderType renderType() {
            return renderType;
        }

        @Override
        public FeatureRendererType<?> featureType() {
            return FeatureRendererType.MODEL;
        }
    }

    /**
     * Holds only the destroy progress, while Minecraft's record also carries the camera pose.
     */
    public record CrumblingOverlay(int progress) {
    }
}
