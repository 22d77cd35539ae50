package dev.welrotro.mobium.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.welrotro.mobium.debug.Sections;
import dev.welrotro.mobium.debug.TimedSubmit;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Times posing (sections 4 and 5) and tessellating (6 and 7) of model submits while the level
 * frame is prepared, split by whether the submit came from an entity or a block entity.
 */
@Mixin(ModelFeatureRenderer.class)
public class ModelFeatureRendererMixin {
    @WrapOperation(method = "buildGroup", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/Model;setupAnim(Ljava/lang/Object;)V"))
    private void mobium$timePose(Model<?> model, Object state, Operation<Void> original,
                                 @Local ModelFeatureRenderer.Submit<?> submit) {
        long start = Sections.inLevelPrepare ? Sections.begin() : 0;
        original.call(model, state);
        Sections.end(((TimedSubmit) (Object) submit).mobium$isBlockEntity() ? Sections.POSE_BLOCK_ENTITIES : Sections.POSE_ENTITIES, start);
    }

    @WrapMethod(method = "tessellate")
    private void mobium$timeTessellate(VertexConsumer out, ModelFeatureRenderer.Submit<?> submit, Operation<Void> original) {
        long start = Sections.inLevelPrepare ? Sections.begin() : 0;
        original.call(out, submit);
        Sections.end(((TimedSubmit) (Object) submit).mobium$isBlockEntity() ? Sections.TESSELLATE_BLOCK_ENTITIES : Sections.TESSELLATE_ENTITIES, start);
    }
}
