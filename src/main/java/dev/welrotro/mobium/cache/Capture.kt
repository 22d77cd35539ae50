package dev.welrotro.mobium.cache

import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.PoseStack

import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.core.CompatMod
import dev.welrotro.mobium.core.EmfCompat
import dev.welrotro.mobium.mixins.FeatureRenderDispatcherAccessor
import dev.welrotro.mobium.mixins.RenderTypeFeatureRendererInvoker

import kotlin.jvm.JvmField

import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.SubmitNodeStorage
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState
import net.minecraft.client.renderer.entity.EntityRenderDispatcher
import net.minecraft.client.renderer.entity.state.EntityRenderState
import net.minecraft.client.renderer.feature.BlockModelFeatureRenderer
import net.minecraft.client.renderer.feature.FeatureFrameContext
import net.minecraft.client.renderer.feature.FeatureRendererType
import net.minecraft.client.renderer.feature.FlameFeatureRenderer
import net.minecraft.client.renderer.feature.ItemFeatureRenderer
import net.minecraft.client.renderer.feature.ModelFeatureRenderer
import net.minecraft.client.renderer.feature.RenderTypeFeatureRenderer
import net.minecraft.client.renderer.feature.ShadowFeatureRenderer
import net.minecraft.client.renderer.feature.TextFeatureRenderer
import net.minecraft.client.renderer.feature.phase.FeatureRenderPhase
import net.minecraft.client.renderer.feature.submit.SubmitNode
import net.minecraft.client.renderer.item.ItemStackRenderState
import net.minecraft.client.renderer.state.level.CameraRenderState

/**
 * Captures the meshes a block entity or entity submits, by running its renderer against a private
 * [SubmitNodeStorage] and tessellating order 0's solid phase through the vanilla feature renderers.
 * Any node the capture cannot reproduce rejects the whole capture.
 */
object Capture {
    /**
     * These fields are shared by every capture, so a capture started inside another would clear
     * the outer one's collections in its finally block.
     */
    private val storage = SubmitNodeStorage()
    private val modelRenderer = ModelFeatureRenderer()
    private val textRenderer = TextFeatureRenderer()
    private val itemRenderer = ItemFeatureRenderer()
    private val blockModelRenderer = BlockModelFeatureRenderer()

    // Per-renderer submit collections, handed to each renderer's own buildGroup. Reused; cleared after
    // every capture. [extended] holds the types not enumerated here — see [collectExtended].
    private val models = ArrayList<ModelFeatureRenderer.Submit<*>>()
    private val items = ArrayList<ItemFeatureRenderer.Submit>()
    private val texts = ArrayList<TextFeatureRenderer.Submit>()
    private val blockModels = ArrayList<BlockModelFeatureRenderer.Submit>()
    private val extended = LinkedHashMap<RenderTypeFeatureRenderer<*>, MutableList<SubmitNode>>()

    // Only the first rejection of a capture is kept.
    /** Why the most recent capture fell back, or null when it captured fully. */
    var lastRejection: String? = null
        private set

    // Set by [reject]; any node the capture cannot reproduce makes the whole capture return null.
    private var unsupported = false

    private fun reject(reason: String) {
        if (!unsupported) lastRejection = reason
        unsupported = true
    }

    /**
     * Captures one block entity's draws, or null when the capture was rejected.
     */
    fun blockEntity(dispatcher: BlockEntityRenderDispatcher, state: BlockEntityRenderState): List<CapturedMesh>? {
        // The capture reads the camera state and frame resources of the level render in progress.
        check(RenderSystem.isRenderingLevel) { "Captures run inside the level render" }
        try {
            // The object is reused, so each capture resets the rejection state left by the
            // previous one.
            unsupported = false
            lastRejection = null
            dispatcher.submit(state, PoseStack(), storage, cameraState())
            val solid = storage.order(0).solid
            // Draining every phase also leaves storage empty for the next capture. Only order 0's
            // solid phase is collected; a node in any other phase rejects the whole capture.
            storage.drainPhases { phase -> phase.sortInto(if (phase === solid) Collector else Rejecter) }
            // unsupported is tested first, so nothingCollected() does not run for a rejected
            // capture and cannot overwrite the first rejection reason with "nothing submitted".
            return if (unsupported || nothingCollected()) null else tessellate()
        } finally {
            // The collections are cleared even when submit or tessellate throws, so no node
            // carries over into the next capture.
            clearCollected()
        }
    }

    /** Set while [entity] runs; relaxes the flame and shadow rejections. */
    @JvmField var capturingEntity = false

    /**
     * Captures one entity's draws, or null when the capture was rejected.
     */
    fun entity(dispatcher: EntityRenderDispatcher, state: EntityRenderState): List<CapturedMesh>? {
        check(RenderSystem.isRenderingLevel) { "Captures run inside the level render" }
        // This is set after check(), so a failed check never leaves it true. The finally block
        // always resets it.
        capturingEntity = true
        try {
            unsupported = false
            lastRejection = null
            // A fresh PoseStack and a zero offset place the captured vertices relative to the
            // entity's own origin.
            dispatcher.submit(state, cameraState(), 0.0, 0.0, 0.0, PoseStack(), storage)
            val solid = storage.order(0).solid
            storage.drainPhases { phase -> phase.sortInto(if (phase === solid) Collector else Rejecter) }
            return if (unsupported || nothingCollected()) null else tessellate()
        } finally {
            capturingEntity = false
            clearCollected()
        }
    }

    private fun nothingCollected(): Boolean {
        val empty = models.isEmpty() && items.isEmpty() && texts.isEmpty() && blockModels.isEmpty() && extended.isEmpty()
        // This records a reason even though unsupported stays false, so callers can see why null
        // came back.
        if (empty) lastRejection = "nothing submitted"
        return empty
    }

    private fun clearCollected() {
        models.clear(); items.clear(); texts.clear(); blockModels.clear(); extended.clear()
    }

    /**
     * Files a node under the renderer that owns its type, for [tessellate] to hand to that renderer's own
     * buildGroup.
     */
    private fun collectExtended(submit: SubmitNode) {
        val renderer = (Minecraft.getInstance().gameRenderer.featureRenderDispatcher()
            as FeatureRenderDispatcherAccessor).`mobium$featureRenderers`()[submit.featureType()]
        // A missing entry and a renderer of another kind are both rejected.
        if (renderer is RenderTypeFeatureRenderer<*>) {
            extended.getOrPut(renderer) { ArrayList() }.add(submit)
        } else {
            reject("no renderer for " + describe(submit))
        }
    }

    /** Names a node for a diagnostic, including its render type where the node has one. */
    private fun describe(submit: SubmitNode): String {
        val type = when (submit) {
            is ModelFeatureRenderer.Submit<*> -> submit.renderType()
            is BlockModelFeatureRenderer.Submit -> submit.renderType()
            else -> null
        }
        // For example, "a.b.Foo$Submit" becomes "Foo$Submit", followed by the render type if there
        // is one.
        return submit.javaClass.name.substringAfterLast('.') + (if (type != null) " $type" else "")
    }

    /** Runs [submit] against [storage] and sorts order 0's solid phase into [Collector], every other phase into [Rejecter]. */
    private inline fun collect(submit: () -> Unit) {
        unsupported = false
        lastRejection = null
        submit()
        val solid = storage.order(0).solid
        storage.drainPhases { phase -> phase.sortInto(if (phase === solid) Collector else Rejecter) }
    }

    // The meshes the consumer produced, or null when there are none or one is not drawable. A failed build
    // is aborted; rejected meshes are freed.
    private fun tessellate(): List<CapturedMesh>? {
        CaptureConsumer.begin()
        try {
            // Model and block-model groups get a null context. Every other group gets a freshly
            // built FeatureFrameContext.
            if (models.isNotEmpty()) buildGroup(modelRenderer, null, models)
            if (blockModels.isNotEmpty()) buildGroup(blockModelRenderer, null, blockModels)
            // Unenumerated types, in the order they first submitted.
            for ((renderer, submits) in extended) buildGroup(renderer, frameContext(), submits)
            if (items.isNotEmpty()) buildGroup(itemRenderer, frameContext(), items)
            if (texts.isNotEmpty()) buildGroup(textRenderer, frameContext(), texts)
        } catch (e: Throwable) {
            // Aborting before the rethrow keeps CaptureConsumer from staying open after a failed
            // build.
            CaptureConsumer.abort()
            throw e
        }
        val meshes = CaptureConsumer.end()
        // A capture is all or nothing: one undrawable mesh discards every mesh built.
        if (meshes.isNotEmpty() && meshes.all { it.drawable }) return meshes
        lastRejection = if (meshes.isEmpty()) "no vertices"
        else "not drawable: " + meshes.filter { !it.drawable }
            .joinToString { "${it.renderType} ${it.topology} ${it.format}" }
        // The drawable meshes are freed too, since the whole capture falls back.
        for (mesh in meshes) mesh.free()
        return null
    }

    // Calls the renderer's buildGroup through its mixin invoker; the renderer is untyped because each
    // renderer takes its own submit type.
    private fun buildGroup(renderer: Any, context: FeatureFrameContext?, submits: List<*>) {
        (renderer as RenderTypeFeatureRendererInvoker).`mobium$buildGroup`(context, submits)
    }

    private fun cameraState(): CameraRenderState =
        Minecraft.getInstance().gameRenderer.gameRenderState().levelRenderState.cameraRenderState

    private fun frameContext(): FeatureFrameContext {
        val mc = Minecraft.getInstance()
        val gr = mc.gameRenderer
        return FeatureFrameContext(
            gr.gameRenderState().optionsRenderState, mc.font, mc.modelManager.blockStateModelSet,
            mc.blockColors, mc.textureManager, mc.atlasManager, gr.lightmap(), gr.renderBuffers().stagedVertexBuffer()
        )
    }

    // Resolved once, since it is read for every model node.
    private val emfLoaded = Compat.isLoaded(CompatMod.EMF)

    /**
     * Takes order 0's solid nodes into the per-renderer collections, rejecting those the capture cannot
     * reproduce.
     */
    private object Collector : FeatureRenderPhase.Output {
        override fun accept(submit: SubmitNode, strictlyOrdered: Boolean) {
            when (submit) {
                is ModelFeatureRenderer.Submit<*> -> run {
                    // EmfCompat is consulted only when EMF is loaded.
                    if (emfLoaded) {
                        val m = submit.model()
                        if (EmfCompat.isAnimated(m)) {
                            reject("model EMF animates")
                            // A rejected node is not added, and the rejection already dooms the
                            // capture.
                            return@run
                        }
                    }
                    models.add(submit)
                }

                is ItemFeatureRenderer.Submit -> run {
                    if (submit.foilType() === ItemStackRenderState.FoilType.SPECIAL) {
                        reject("special glint")
                        return@run
                    }
                    items.add(submit)
                }

                is TextFeatureRenderer.Submit -> run {
                    texts.add(submit)
                }

                is BlockModelFeatureRenderer.Submit -> run {
                    if (submit.sheetedDecalPose() != null) {
                        reject("block model with a decal")
                        return@run
                    }
                    blockModels.add(submit)
                }

                is FlameFeatureRenderer.Submit -> run {
                    // In an entity capture, a flame node is dropped without being collected and
                    // without rejecting.
                    if (!capturingEntity) reject("flame")
                }

                else -> {
                    if (ExtendedSubmits.isPlainBlockModel(submit)) {
                        collectExtended(submit)
                        // Returning here skips the rejection below for node types that have a
                        // renderer to file under.
                        return@accept
                    }
                    reject("solid " + describe(submit))
                }
            }
        }

        override fun <Submit : SubmitNode> acceptFeatureGroup(featureType: FeatureRendererType<Submit>, submits: Collection<Submit>, strictlyOrdered: Boolean) {
            // Grouped nodes are split up so that each one passes the same checks as a single node.
            for (node in submits) accept(node, strictlyOrdered)
        }
    }

    /** Rejects the capture for any node outside order 0's solid phase. */
    private object Rejecter : FeatureRenderPhase.Output {
        override fun accept(submit: SubmitNode, strictlyOrdered: Boolean) {
            // An entity capture tolerates its shadow.
            if (!capturingEntity || submit !is ShadowFeatureRenderer.Submit) reject("outside order 0's solid phase: " + describe(submit))
        }

        override fun <Submit : SubmitNode> acceptFeatureGroup(featureType: FeatureRendererType<Submit>, submits: Collection<Submit>, strictlyOrdered: Boolean) {
            for (node in submits) accept(node, strictlyOrdered)
        }
    }
}
