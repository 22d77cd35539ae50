// Stand-in for Minecraft's BlockEntityRenderDispatcher (net.minecraft.client.renderer.blockentity): finds each block entity's renderer, extracts and submits.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Only the types put in this map get a renderer in this stub; other block entities get null from
 * getRenderer and are never drawn, unlike Minecraft, which also draws beds, banners, beacons and
 * more.
 */
public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new IdentityHashMap<>();
    private Vec3 cameraPos = Vec3.ZERO;

    public BlockEntityRenderDispatcher(ItemModelResolver itemModelResolver) {
        // Chests, shulker boxes, skulls, pots and signs each get one fixed shape and texture here,
        // so wood, colour, skull type and lid opening are ignored, unlike Minecraft's models.
        renderers.put(BlockEntityTypes.CHEST, new BoxBlockEntityRenderer<>("textures/entity/chest/normal.png", 1, 14));
        renderers.put(BlockEntityTypes.TRAPPED_CHEST, new BoxBlockEntityRenderer<>("textures/entity/chest/trapped.png", 1, 14));
        renderers.put(BlockEntityTypes.ENDER_CHEST, new BoxBlockEntityRenderer<>("textures/entity/chest/ender.png", 1, 14));
        renderers.put(BlockEntityTypes.SHULKER_BOX, new BoxBlockEntityRenderer<>("textures/entity/shulker/shulker.png", 0, 16));
        renderers.put(BlockEntityTypes.SKULL, new BoxBlockEntityRenderer<>("textures/entity/skeleton/skeleton.png", 4, 8));
        renderers.put(BlockEntityTypes.DECORATED_POT, new BoxBlockEntityRenderer<>("textures/entity/decorated_pot/base.png", 1, 16));
        renderers.put(BlockEntityTypes.SIGN, new AbstractSignRenderer(new ModelPart().addBox(0, 8, 7, 16, 16, 9).addBox(7, 0, 7, 9, 8, 9), "textures/entity/signs/oak.png", 0.75f) {
        });
        renderers.put(BlockEntityTypes.HANGING_SIGN, new AbstractSignRenderer(new ModelPart().addBox(1, 0, 7, 15, 10, 9),
            "textures/entity/signs/hanging/oak.png", 0.3125f) {
        });
        renderers.put(BlockEntityTypes.SHELF, new ShelfRenderer(itemModelResolver));
    }

    public void prepare(Vec3 cameraPos) {
        this.cameraPos = cameraPos;
    }

    @SuppressWarnings("unchecked")
    public @Nullable BlockEntityRenderer<BlockEntity, BlockEntityRenderState> getRenderer(BlockEntity blockEntity) {
        return (BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) renderers.get(blockEntity.getType());
    }

    public @Nullable BlockEntityRenderState tryExtractRenderState(BlockEntity blockEntity, float partialTicks,
                                                                  ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress,
                                                                  boolean isGloballyRendered) {
        BlockEntityRenderer<BlockEntity, BlockEntityRenderState> renderer = getRenderer(blockEntity);
        if (renderer == null || !blockEntity.getType().isValid(blockEntity.getBlockState())) return null;
        if (!isGloballyRendered && !renderer.shouldRender(blockEntity, cameraPos)) return null;
        BlockEntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(blockEntity, state, partialTicks, cameraPos, breakProgress);
        return state;
    }

    @SuppressWarnings("unchecked")
    public void submit(BlockEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        BlockEntityRenderer<BlockEntity, BlockEntityRenderState> renderer = state.blockEntityType == null ? null
            : (BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) (BlockEntityRenderer<?, ?>) renderers.get(state.blockEntityType);
        if (renderer != null) renderer.submit(state, poseStack, collector, camera);
    }
}
