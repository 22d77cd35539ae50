// Stand-in for Minecraft's FlameFeatureRenderer (net.minecraft.client.renderer.feature): the fire drawn on a burning entity, one crossed pair of quads.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.feature.submit.SubmitNode;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

import java.util.List;

public class FlameFeatureRenderer extends RenderTypeFeatureRenderer<FlameFeatureRenderer.Submit> {
    private static final RenderType FIRE = RenderType.entityCutout("textures/block/fire_0.png");

    @Override
    protected void buildGroup(@Nullable FeatureFrameContext context, List<Submit> group) {
        VertexConsumer out = buffer(context, FIRE);
        for (Submit submit : group) {
            float[] a = {-0.5f, 0, 0}, b = {0.5f, 0, 0}, c = {0.5f, 1, 0}, d = {-0.5f, 1, 0};
            quad(out, submit.pose, d, a, b, c, 0, 0, 1, -1, 0xF000F0, 0);
        }
    }

    public static final class Submit implements SubmitNode {
        private final PoseStack.Pose pose;

        public Submit(PoseStack.Pose pose) {
            this.pose = pose;
        }

        @Override
        public FeatureRendererType<?> featureType() {
            return FeatureRendererType.FLAME;
        }
    }
}
