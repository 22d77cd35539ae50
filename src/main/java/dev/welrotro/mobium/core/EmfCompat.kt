package dev.welrotro.mobium.core

import net.minecraft.client.model.Model
import traben.entity_model_features.models.parts.EMFModelPartRoot

/**
 * Entity Model Features keeps per-model state on the root part; this tells
 * whether that root carries custom animations.
 */
object EmfCompat {
    /**
     * Roots not built by Entity Model Features, or without custom animations, report false.
     */
    fun isAnimated(model: Model<*>): Boolean =
        (model.root() as? EMFModelPartRoot)?.containsCustomAnims ?: false
}
