// Stand-in for Minecraft's ArmorStandRenderer (net.minecraft.client.renderer.entity): the stand's boxes, base plate and held items.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ArmorStandRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Quaternionf;

public class ArmorStandRenderer extends EntityRenderer<ArmorStand, ArmorStandRenderState> {
    private static final RenderType TEXTURE = RenderType.entitySolid("textures/entity/armorstand/wood.png");

    /**
     * The head, body, arm and leg poses extracted below never move these boxes, unlike Minecraft,
     * which turns each part by its pose.
     */
    private final HumanoidModel<ArmorStandRenderState> model = new HumanoidModel<>(new ModelPart()
        .addBox(-1, 12, -1, 1, 31, 1).addBox(-6, 23, -1.5f, 6, 26, 1.5f).addBox(-1, 31, -1, 1, 32, 1));
    private final HumanoidModel<ArmorStandRenderState> arms = new HumanoidModel<>(new ModelPart()
        .addBox(-7, 12, -1, -5, 24, 1).addBox(5, 12, -1, 7, 24, 1));
    private final HumanoidModel<ArmorStandRenderState> basePlate = new HumanoidModel<>(new ModelPart().addBox(-6, 0, -6, 6, 1, 6));
    private final ItemModelResolver itemModelResolver;

    public ArmorStandRenderer(ItemModelResolver itemModelResolver) {
        this.itemModelResolver = itemModelResolver;
        this.shadowRadius = 0.5f;
    }

    @Override
    public ArmorStandRenderState createRenderState() {
        return new ArmorStandRenderState();
    }

    @Override
    public void extractRenderState(ArmorStand stand, ArmorStandRenderState state, float partialTick) {
        super.extractRenderState(stand, state, partialTick);
        state.yRot = stand.getYRot();
        state.bodyRot = stand.yBodyRot;
        state.xRot = stand.getXRot();
        state.deathTime = stand.deathTime;
        state.hasRedOverlay = stand.hurtTime > 0;
        state.wiggle = stand.level().getGameTime() - stand.lastHit + partialTick;
        state.isMarker = stand.isMarker();
        state.isSmall = stand.isSmall();
        state.showArms = stand.showArms();
        state.showBasePlate = stand.showBasePlate();
        state.headPose = stand.getHeadPose();
        state.bodyPose = stand.getBodyPose();
        state.leftArmPose = stand.getLeftArmPose();
        state.rightArmPose = stand.getRightArmPose();
        state.leftLegPose = stand.getLeftLegPose();
        state.rightLegPose = stand.getRightLegPose();
        // The four armor pieces are only stored; nothing here draws them, whereas Minecraft draws
        // armor on a stand.
        state.headEquipment = stand.getItemBySlot(EquipmentSlot.HEAD);
        state.chestEquipment = stand.getItemBySlot(EquipmentSlot.CHEST);
        state.legsEquipment = stand.getItemBySlot(EquipmentSlot.LEGS);
        state.feetEquipment = stand.getItemBySlot(EquipmentSlot.FEET);
        state.mainArm = stand.getMainArm();
        itemModelResolver.updateForTopItem(state.rightHandItemState, stand.getItemBySlot(EquipmentSlot.MAINHAND), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
        itemModelResolver.updateForTopItem(state.leftHandItemState, stand.getItemBySlot(EquipmentSlot.OFFHAND), ItemDisplayContext.THIRD_PERSON_LEFT_HAND);
    }

    @Override
    public void submit(ArmorStandRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // An invisible stand draws nothing here, not even its held items, whereas Minecraft still
        // draws an invisible stand's equipment.
        if (state.isInvisible) return;
        poseStack.pushPose();
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180 - state.bodyRot)));
        if (state.isSmall) poseStack.scale(0.5f, 0.5f, 0.5f);
        collector.submitModel(model, state, poseStack, TEXTURE, state.lightCoords, 0, -1, null);
        if (state.showArms) collector.submitModel(arms, state, poseStack, TEXTURE, state.lightCoords, 0, -1, null);
        if (state.showBasePlate) collector.submitModel(basePlate, state, poseStack, TEXTURE, state.lightCoords, 0, -1, null);
        poseStack.translate(-0.375, 0.75, 0);
        state.rightHandItemState.submit(poseStack, collector, state.lightCoords, 0);
        poseStack.translate(0.75, 0, 0);
        state.leftHandItemState.submit(poseStack, collector, state.lightCoords, 0);
        poseStack.popPose();
    }
}
