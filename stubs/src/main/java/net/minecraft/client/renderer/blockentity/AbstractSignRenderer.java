// Stand-in for Minecraft's AbstractSignRenderer (net.minecraft.client.renderer.blockentity): a sign board box and glyph quads for the text of both sides.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.SignRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

public abstract class AbstractSignRenderer extends BoxBlockEntityRenderer<SignBlockEntity, SignRenderState> {
    private static final double OUTLINE_DISTANCE = 16;

    private final float textY;

    protected AbstractSignRenderer(ModelPart board, String texture, float textY) {
        super(board, texture);
        this.textY = textY;
    }

    @Override
    public SignRenderState createRenderState() {
        return new SignRenderState();
    }

    @Override
    public void extractRenderState(SignBlockEntity sign, SignRenderState state, float partialTicks, Vec3 cameraPos,
                                   ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        super.extractRenderState(sign, state, partialTicks, cameraPos, breakProgress);
        boolean filtered = Minecraft.getInstance().isTextFilteringEnabled();
        SignText front = sign.getText(SignTextSlot.FRONT);
        SignText back = sign.getText(SignTextSlot.BACK);
        state.frontLines = lines(front, filtered);
        state.backLines = lines(back, filtered);
        // Text colors are the dye's text color at full alpha in this stub, unlike Minecraft, which
        // dims text that does not glow and draws glowing text with an outline.
        state.frontColor = 0xFF000000 | front.getColor().getTextColor();
        state.backColor = 0xFF000000 | back.getColor().getTextColor();
    }

    private static String[] lines(SignText text, boolean filtered) {
        Component[] messages = text.getMessages(filtered);
        String[] lines = new String[messages.length];
        for (int i = 0; i < messages.length; i++) lines[i] = messages[i].getString();
        return lines;
    }

    private static boolean isOutlineVisible(BlockPos pos) {
        Vec3 camera = Minecraft.getInstance().gameRenderer.gameRenderState().levelRenderState.cameraRenderState.pos;
        return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5).distanceToSqr(camera) < OUTLINE_DISTANCE * OUTLINE_DISTANCE;
    }

    @Override
    protected void submitContent(SignRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        submitText(state.frontLines, state.frontColor, state, poseStack, collector, 0);
        submitText(state.backLines, state.backColor, state, poseStack, collector, 180);
    }

    private void submitText(String[] lines, int color, SignRenderState state, PoseStack poseStack, SubmitNodeCollector collector, float yaw) {
        poseStack.pushPose();
        poseStack.translate(0.5, textY, 0.5);
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(yaw)));
        poseStack.translate(0, 0, 1.05 / 16);
        poseStack.scale(1 / 96f, -1 / 96f, 1 / 96f);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.isEmpty()) continue;
            // Each line is centred as if every character were 6 units wide in this stub, unlike
            // Minecraft, which measures the line's width with the font.
            collector.submitText(poseStack, -line.length() * 3f, i * 10 - lines.length * 5, line, color, state.lightCoords);
        }
        poseStack.popPose();
    }
}
