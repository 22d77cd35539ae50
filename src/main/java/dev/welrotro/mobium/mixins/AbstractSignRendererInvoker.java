package dev.welrotro.mobium.mixins;

import net.minecraft.client.renderer.blockentity.AbstractSignRenderer;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the renderer's check whether a sign's text outline is visible.
 */
@Mixin(AbstractSignRenderer.class)
public interface AbstractSignRendererInvoker {
    @Invoker("isOutlineVisible")
    static boolean mobium$isOutlineVisible(BlockPos pos) {
        // Never runs, because Mixin replaces this body with a call to the renderer's static
        // method.
        throw new AssertionError();
    }
}
