/*
 * Accepts only extended block model submits that have no sheeted decal pose.
 */
package dev.welrotro.mobium.cache

import net.fabricmc.fabric.api.client.renderer.v1.render.submit.ExtendedBlockModelSubmit
import net.minecraft.client.renderer.feature.submit.SubmitNode

object ExtendedSubmits {
    fun isPlainBlockModel(submit: SubmitNode): Boolean =
        (submit is ExtendedBlockModelSubmit && submit.sheetedDecalPose() == null)
}
