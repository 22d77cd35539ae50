/*
 * Snapshots a block model render state's parts, transformation, render type, tint layers and block
 * light through the mixin accessor, then tests later states against it. store must run before
 * matches; until then the fields describe an empty state with no parts and an identity
 * transformation.
 */
package dev.welrotro.mobium.cache

import dev.welrotro.mobium.mixins.BlockModelRenderStateAccessor

import net.minecraft.client.renderer.block.BlockModelRenderState

import org.joml.Matrix4f

/**
 * Content snapshot of a BlockModelRenderState for input comparison. Model parts and render type compare by
 * reference, transformation, tints and light by value. States with a special renderer are never stored.
 */
class BlockModelFingerprint {
    private var parts = arrayOfNulls<Any>(0)
    /**
     * Distinguishes a null parts list from an empty one, since both leave parts as an empty array.
     */
    private var hasParts = false
    private var hasTransformation = false
    private val transformation = Matrix4f()
    private var renderType: Any? = null
    private var tints = IntArray(0)
    private var blockLight = 0

    fun store(state: BlockModelRenderState): Boolean {
        val access = state as BlockModelRenderStateAccessor
        // Returning false tells the caller the state cannot be cached.
        if (access.`mobium$specialRenderer`() != null) return false
        val modelParts = access.`mobium$modelParts`()
        hasParts = modelParts != null
        parts = modelParts?.toTypedArray() ?: arrayOfNulls(0)
        val matrix = access.`mobium$transformation`()
        hasTransformation = matrix != null
        // Copies into the owned matrix rather than keeping the state's instance.
        if (matrix != null) this.transformation.set(matrix) else this.transformation.identity()
        renderType = access.`mobium$renderType`()
        val tintLayers = access.`mobium$tintLayers`()
        tints = tintLayers?.toIntArray() ?: IntArray(0)
        blockLight = state.blockLightCoords
        return true
    }

    fun matches(state: BlockModelRenderState): Boolean {
        val access = state as BlockModelRenderStateAccessor
        // Cheap scalar and reference checks run before the loops over parts and tints.
        if (access.`mobium$specialRenderer`() != null || state.blockLightCoords != blockLight ||
            access.`mobium$renderType`() !== renderType
        ) return false
        val modelParts = access.`mobium$modelParts`()
        if ((modelParts != null) != hasParts) return false
        if (modelParts != null) {
            if (modelParts.size != parts.size) return false
            for (i in parts.indices) if (modelParts[i] !== parts[i]) return false
        }
        val matrix = access.`mobium$transformation`()
        if ((matrix != null) != hasTransformation) return false
        // A tolerance of 0f makes this an exact component-wise comparison.
        if (matrix != null && !transformation.equals(matrix, 0f)) return false
        val tintLayers = access.`mobium$tintLayers`()
        val tintCount = tintLayers?.size ?: 0
        if (tintCount != tints.size) return false
        // tintCount is above zero only when tintLayers is non-null, so the !! holds inside the
        // loop.
        for (i in 0 until tintCount) if (tintLayers!!.getInt(i) != tints[i]) return false
        return true
    }
}
