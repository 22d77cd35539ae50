/*
 * Exposes the private fields of one item layer render state, so code can read the layer's quads,
 * transforms, foil type, tints and special renderer directly.
 */
package dev.welrotro.mobium.mixins;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.cuboid.ItemTransform;
import net.minecraft.client.resources.model.geometry.ItemQuads;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemStackRenderState.LayerRenderState.class)
public interface LayerRenderStateAccessor {
    @Accessor("quads")
    ItemQuads mobium$quads();

    @Accessor("itemTransform")
    ItemTransform mobium$itemTransform();

    @Accessor("localTransform")
    Matrix4f mobium$localTransform();

    @Accessor("foilType")
    ItemStackRenderState.FoilType mobium$foilType();

    @Accessor("tintLayers")
    @Nullable IntList mobium$tintLayers();

    /**
     * Typed with Object as its argument, so any special renderer's data can be passed without a
     * cast; this getter and the tint layers getter may both return null.
     */
    @Accessor("specialRenderer")
    @Nullable SpecialModelRenderer<Object> mobium$specialRenderer();
}
