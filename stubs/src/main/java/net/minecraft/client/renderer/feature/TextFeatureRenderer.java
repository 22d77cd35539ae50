// Stand-in for Minecraft's TextFeatureRenderer (net.minecraft.client.renderer.feature): one glyph quad per visible character.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.feature.submit.SubmitNode;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.Nullable;

import java.util.List;

public class TextFeatureRenderer extends RenderTypeFeatureRenderer<TextFeatureRenderer.Submit> {
    private static final float ADVANCE = 6;
    private static final RenderType GLYPHS = RenderType.text("minecraft:default");

    @Override
    protected void buildGroup(@Nullable FeatureFrameContext context, List<Submit> group) {
        VertexConsumer out = buffer(context, GLYPHS);
        for (Submit submit : group) {
            float x = submit.x;
            // Every character advances a fixed 6 units and is a 5 by 8 quad, where Minecraft's
            // font uses each glyph's own width and shape.
            for (int i = 0; i < submit.text.length(); i++, x += ADVANCE) {
                if (Character.isWhitespace(submit.text.charAt(i))) continue;
                float[] a = {x, submit.y + 8, 0}, b = {x + 5, submit.y + 8, 0}, c = {x + 5, submit.y, 0}, d = {x, submit.y, 0};
                quad(out, submit.pose, d, a, b, c, 0, 0, 1, submit.color, submit.lightCoords, 0);
            }
        }
    }

    public record Submit(PoseStack.Pose pose, float x, float y, String text, int color, int lightCoords) implements SubmitNode {
        @Override
        public FeatureRendererType<?> featureType() {
            return FeatureRendererType.TEXT;
        }
    }
}
