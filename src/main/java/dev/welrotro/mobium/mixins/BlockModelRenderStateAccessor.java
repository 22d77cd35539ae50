/*
 * Generates read-only getters for the private fields of a baked block model state, so other code
 * can inspect its parts, transform, render type, special renderer and tints without reflection.
 */
package dev.welrotro.mobium.mixins;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.special.SpecialModelRenderer;

import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read access to a baked block model state.
 */
@Mixin(BlockModelRenderState.class)
public interface BlockModelRenderStateAccessor {
    /**
     * All five getters are nullable, so callers have to handle a null result from each of them.
     */
    @Accessor("modelParts")
    @Nullable List<BlockStateModelPart> mobium$modelParts();

    @Accessor("transformation")
    @Nullable Matrix4fc mobium$transformation();

    @Accessor("renderType")
    @Nullable RenderType mobium$renderType();

    @Accessor("specialRenderer")
    @Nullable SpecialModelRenderer<?> mobium$specialRenderer();

    @Accessor("tintLayers")
    @Nullable IntList mobium$tintLayers();
}
