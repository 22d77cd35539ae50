/*
 * Saves the per-layer render data of an item stack state, then checks later states against it.
 * store must run before matches. store sizes every array to the active layer count and fills one
 * slot per layer, and matches walks the same count. Most values are compared by identity, the
 * local transform by value and the tints element by element.
 */
package dev.welrotro.mobium.cache

import dev.welrotro.mobium.mixins.ItemStackRenderStateAccessor
import dev.welrotro.mobium.mixins.LayerRenderStateAccessor

import net.minecraft.client.renderer.item.ItemStackRenderState

import org.joml.Matrix4f

class ItemFingerprint {
    private var displayContext: Any? = null
    private var layerCount = 0
    private var quads = arrayOfNulls<Any>(0)
    private var itemTransforms = arrayOfNulls<Any>(0)
    private var foils = arrayOfNulls<Any>(0)
    private var localTransforms = emptyArray<Matrix4f>()
    private var tints = emptyArray<IntArray>()

    fun store(state: ItemStackRenderState): Boolean {
        val access = state as ItemStackRenderStateAccessor
        val count = access.`mobium$activeLayerCount`()
        val layers = access.`mobium$layers`()
        displayContext = access.`mobium$displayContext`()
        layerCount = count
        quads = arrayOfNulls(count)
        itemTransforms = arrayOfNulls(count)
        foils = arrayOfNulls(count)
        // Fresh matrices are needed because set copies the layer transform into them, so later
        // changes to the layer leave the saved copy unchanged.
        localTransforms = Array(count) { Matrix4f() }
        tints = Array(count) { IntArray(0) }
        for (i in 0 until count) {
            val layer = layers[i] as LayerRenderStateAccessor
            // A layer with a special renderer cannot be fingerprinted, so store gives up and
            // leaves the earlier slots filled.
            if (layer.`mobium$specialRenderer`() != null) return false
            quads[i] = layer.`mobium$quads`()
            itemTransforms[i] = layer.`mobium$itemTransform`()
            foils[i] = layer.`mobium$foilType`()
            localTransforms[i].set(layer.`mobium$localTransform`())
            // A null tint list is saved as an empty array, so matches treats null and empty as
            // equal.
            tints[i] = layer.`mobium$tintLayers`()?.toIntArray() ?: IntArray(0)
        }
        return true
    }

    fun matches(state: ItemStackRenderState): Boolean {
        val access = state as ItemStackRenderStateAccessor
        // The layer count and display context are checked before any layer is read.
        if (access.`mobium$activeLayerCount`() != layerCount || access.`mobium$displayContext`() !== displayContext) return false
        val layers = access.`mobium$layers`()
        for (i in 0 until layerCount) {
            val layer = layers[i] as LayerRenderStateAccessor
            if (layer.`mobium$specialRenderer`() != null ||
                layer.`mobium$quads`() !== quads[i] ||
                layer.`mobium$itemTransform`() !== itemTransforms[i] ||
                layer.`mobium$foilType`() !== foils[i] ||
                layer.`mobium$localTransform`() != localTransforms[i]
            ) return false

            val stored = tints[i]
            val current = layer.`mobium$tintLayers`()
            val size = current?.size ?: 0
            if (size != stored.size) return false
            for (t in 0 until size) {
                // Example: saved tints [5, 7] against current tints [5, 8] fail at t = 1.
                if (current!!.getInt(t) != stored[t]) return false
            }
        }
        return true
    }
}
