package dev.welrotro.mobium.cache

import kotlin.jvm.JvmField

import net.minecraft.client.renderer.rendertype.PreparedRenderType
import net.minecraft.client.renderer.rendertype.RenderType

/** A render type together with its prepared form and the frame it was prepared on. */
class CachedRenderType(@JvmField val renderType: RenderType) {

    /** Frame on which [prepared] was created; -1 if never. */
    @JvmField var preparedFrame: Long = -1
    /**
     * Null when no prepared form is held, so check before use.
     */
    @JvmField var prepared: PreparedRenderType? = null
}
