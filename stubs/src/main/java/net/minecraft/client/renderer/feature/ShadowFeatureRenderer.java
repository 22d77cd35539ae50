// Stand-in for Minecraft's ShadowFeatureRenderer (net.minecraft.client.renderer.feature): an entity's shadow, one flat quad on the ground.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.feature.submit.SubmitNode;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

import java.util.List;

public class ShadowFeatureRenderer extends RenderTypeFeatureRenderer<ShadowFeatureRenderer.Submit> {
    @Override
    protected void buildGroup(@Nullable FeatureFrameContext context, List<Submit> group) {
        VertexConsumer out = buffer(context, RenderType.entityShadow());
        for (Submit submit : group) {
            float r = submit.radius;
            // One flat square at fixed alpha and light; Minecraft fades the shadow with height and
            // lays it on the blocks below.
            float[] a = {-r, 0.01f, -r}, b = {-r, 0.01f, r}, c = {r, 0.01f, r}, d = {r, 0.01f, -r};
            quad(out, submit.pose, a, b, c, d, 0, 1, 0, 0x80000000, 0xF000F0, 0);
        }
    }

    public record Submit(PoseStack.Pose pose, float radius) implements SubmitNode {
        @Override
        public FeatureRendererType<?> featureType() {
            return FeatureRendererType.SHADOW;
        }
    }
}
