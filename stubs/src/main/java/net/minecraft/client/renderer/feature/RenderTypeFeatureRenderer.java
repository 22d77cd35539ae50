// Stand-in for Minecraft's RenderTypeFeatureRenderer (net.minecraft.client.renderer.feature): builds groups of submits into per render type vertices.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.feature.submit.SubmitNode;

import org.jspecify.annotations.Nullable;

import java.util.List;

public abstract class RenderTypeFeatureRenderer<S extends SubmitNode> {
    /** Writes the vertices of [group]; a null context writes to the game's staged vertex buffer. */
    protected abstract void buildGroup(@Nullable FeatureFrameContext context, List<S> group);

    protected VertexConsumer buffer(@Nullable FeatureFrameContext context, RenderType renderType) {
        return (context != null ? context.stagedVertexBuffer()
            : Minecraft.getInstance().gameRenderer.renderBuffers().stagedVertexBuffer()).getBuffer(renderType);
    }

    /** One quad with corners a, b, c, d (counter-clockwise seen from the front) and normal n. */
    protected static void quad(VertexConsumer out, PoseStack.Pose pose, float[] a, float[] b, float[] c, float[] d,
                               float nx, float ny, float nz, int color, int light, int overlay) {
        float[][] corners = {a, b, c, d};
        // Every face gets UVs spanning the whole texture, where Minecraft maps each face of a
        // model cube to its own texture region.
        float[][] uvs = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int i = 0; i < 4; i++)
            out.addVertex(pose, corners[i][0], corners[i][1], corners[i][2]).setColor(color).setUv(uvs[i][0], uvs[i][1])
                .setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
    }

    protected static void box(VertexConsumer out, PoseStack.Pose pose, float x0, float y0, float z0, float x1, float y1, float z1,
                              int color, int light, int overlay) {
        float[] a = {x0, y0, z0}, b = {x1, y0, z0}, c = {x1, y1, z0}, d = {x0, y1, z0};
        float[] e = {x0, y0, z1}, f = {x1, y0, z1}, g = {x1, y1, z1}, h = {x0, y1, z1};
        quad(out, pose, d, a, b, c, 0, 0, -1, color, light, overlay);
        quad(out, pose, g, f, e, h, 0, 0, 1, color, light, overlay);
        quad(out, pose, h, e, a, d, -1, 0, 0, color, light, overlay);
        quad(out, pose, c, b, f, g, 1, 0, 0, color, light, overlay);
        quad(out, pose, d, c, g, h, 0, 1, 0, color, light, overlay);
        quad(out, pose, a, e, f, b, 0, -1, 0, color, light, overlay);
    }
}
