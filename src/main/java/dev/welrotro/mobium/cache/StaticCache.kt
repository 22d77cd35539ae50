/*
 * Caches the render output of block entities and entities that do not change, capturing their
 * meshes once and drawing them from buckets keyed by section and render type instead of through
 * vanilla each frame. During extraction, extract and entity either mark a known entry's buckets
 * visible or render through vanilla, creating an entry and queueing its vanilla state for capture.
 * prepare must run before draw in each frame: it captures queued states, enforces the memory
 * budget, drops empty buckets, uploads visible ones and prepares their render types, while draw
 * skips types not prepared this frame and then advances the frame. Light updates bump per-section
 * counters and a global epoch that force entries to re-read their light.
 */
package dev.welrotro.mobium.cache

import com.llamalad7.mixinextras.injector.wrapoperation.Operation
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.renderpearl.api.commands.RenderPass
import dev.welrotro.mobium.Mobium
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.core.CompatMod
import dev.welrotro.mobium.core.Fallback
import dev.welrotro.mobium.core.IrisCompat
import dev.welrotro.mobium.core.Module
import dev.welrotro.mobium.core.ModuleStates
import dev.welrotro.mobium.gpu.Gpu
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import java.nio.ByteBuffer
import java.util.Locale
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.SubmitNodeCollector
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState
import net.minecraft.client.renderer.culling.Frustum
import net.minecraft.client.renderer.entity.EntityRenderDispatcher
import net.minecraft.client.renderer.entity.state.DisplayEntityRenderState
import net.minecraft.client.renderer.entity.state.EntityRenderState
import net.minecraft.client.renderer.feature.ModelFeatureRenderer
import net.minecraft.client.renderer.rendertype.RenderType
import net.minecraft.client.renderer.state.level.CameraRenderState
import net.minecraft.core.BlockPos
import net.minecraft.core.SectionPos
import net.minecraft.util.LightCoordsUtil
import net.minecraft.util.Mth
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.phys.Vec3
import org.lwjgl.system.MemoryUtil

/** Shared empty parts array. */
internal val NO_PARTS = arrayOf<EntryPart>()

/**
 * Renderer that submits nothing.
 */
internal val NO_RENDERER = object : BlockEntityRenderer<BlockEntity, BlockEntityRenderState> {
    override fun createRenderState(): BlockEntityRenderState {
        return BlockEntityRenderState()
    }

    override fun submit(
        state: BlockEntityRenderState,
        poseStack: PoseStack,
        submitNodeCollector: SubmitNodeCollector,
        camera: CameraRenderState,
    ) = Unit
}

object StaticCache {
    // Entries the renderer has not touched for this many frames are forgotten.
    private const val EVICT_AFTER_FRAMES = 2_400L
    /**
     * evictUnseen runs only when frame is a multiple of this, so an entry is forgotten between
     * 2,401 and 3,000 frames after it was last seen.
     */
    private const val SWEEP_INTERVAL_FRAMES = 600L

    // Inputs covered by a light version are re-read this often regardless.
    private const val REVALIDATE_MASK = 127L

    // An entry whose state changes this soon after its capture is paused instead of recaptured.
    private const val VOLATILE_FRAMES = 60L
    /**
     * Worked case: an object captured at frame 1,000 that changes at frame 1,030, under
     * VOLATILE_FRAMES later, is paused until frame 2,230 and rendered by vanilla meanwhile.
     */
    private const val VOLATILE_PAUSE_FRAMES = 1_200L

    /**
     * Gates beginFrame, onLightUpdate, prepare and the bucket loop in draw; setActive(false)
     * clears everything before this turns false.
     */
    @JvmField
    var active = false

    private var irisLoaded = false

    /**
     * When true, draw stops before its first bucket but still clears the visible list and rolls
     * the counters.
     */
    @JvmField
    var skipDraws = false

    /**
     * Starts at 1 and grows by one per draw call, so a volatileUntil of 0 can mean not paused.
     */
    private var frame = 1L

    /**
     * One entry per block position; the block entity also holds its entry through
     * CachedBlockEntity, so the fast path skips this map.
     */
    private val entries = Long2ObjectOpenHashMap<CacheEntry>()
    /**
     * Count of light updates per section, keyed by SectionPos long; summed by lightVersion and
     * emptied only by clear.
     */
    private val lightVersions = Long2IntOpenHashMap()
    /**
     * Maps section key to render type to bucket; prepareBuckets unlinks buckets that become empty
     * and sections left with no buckets.
     */
    private val buckets = Long2ObjectOpenHashMap<HashMap<RenderType, SectionBucket>>()
    /**
     * One shared wrapper per RenderType, so prepareBuckets prepares each type once per frame
     * however many sections use it.
     */
    private val renderTypes = HashMap<RenderType, CachedRenderType>()
    /**
     * Buckets whose members changed since the last prepare; the bucket's dirty flag keeps each one
     * listed once.
     */
    private val dirtyBuckets = ArrayList<SectionBucket>()
    /**
     * Filled through markVisible during extraction, read by prepareBuckets, then drawn and cleared
     * by draw.
     */
    private val visibleBuckets = ArrayList<SectionBucket>()
    /**
     * Reused position written by rule.neighbour and read by lightVersion and the light lookups
     * within the same extractCached call.
     */
    private val neighbour = BlockPos.MutableBlockPos()

    private val entityEntries = Int2ObjectOpenHashMap<EntityEntry>()
    private val pendingEntities = ArrayList<EntityEntry>()
    private var entityDispatcher: EntityRenderDispatcher? = null
    private var irisPipeline: Any? = null
    private val pending = ArrayList<CacheEntry>()
    private val budget = MemoryBudget(config.cache.memoryBudgetMb * MemoryBudget.BYTES_PER_MB)
    /**
     * Dispatcher from the latest queued block entity; capturePending uses it for every pending
     * entry.
     */
    private var captureDispatcher: BlockEntityRenderDispatcher? = null
    /**
     * Bumped by any light update anywhere; an entry whose stored epoch differs loses the fast path
     * until the full check re-reads its light.
     */
    private var lightEpoch = 0
    /**
     * Native buffer for bucket uploads, grown by scratch and freed by clear.
     */
    private var scratch: ByteBuffer? = null

    private var lastDrawn = 0
    private var fastHits = 0
    private var slowChecks = 0
    private var lightBumps = 0
    private var lastFastHits = 0
    private var lastSlowChecks = 0
    private var lastLightBumps = 0
    var lastUploadBytes = 0L
        private set

    // Running totals over all frames.
    var totals = LongArray(3) // [fastHits, slowChecks, lightBumps]
        private set

    fun getLastDrawn(): Int = lastDrawn

    /**
     * Disabling clears first; either way the budget is resized from config, and the rule flags and
     * Iris presence are re-read before active changes.
     */
    fun setActive(value: Boolean) {
        if (!value) clear()
        budget.resize(config.cache.memoryBudgetMb * MemoryBudget.BYTES_PER_MB)
        refreshTypes()
        irisLoaded = Compat.isLoaded(CompatMod.IRIS)
        active = value
    }

    /**
     * A rule turned off drops its cached block entities and entities at once; a rule turned on
     * only gets its flag, and its entries appear as objects are next extracted.
     */
    fun refreshTypes() {
        for (rule in CachePolicy.all) {
            val allowed =
                rule.enabled(config.cache.types) &&
                !Fallback.isTypeDisabled(Module.STATIC_CACHE, rule.key)
            if (rule.allowed && !allowed) removeType(rule)
            rule.allowed = allowed
        }
    }

    /**
     * Same test as refreshTypes, without changing any rule flag.
     */
    fun anyTypeAllowed(): Boolean =
        CachePolicy.all.any { it.enabled(config.cache.types) && !Fallback.isTypeDisabled(Module.STATIC_CACHE, it.key) }

    /**
     * Reports the failure and, when active, deactivates, which frees every cached mesh; the caller
     * then renders through vanilla.
     */
    private fun fail(error: Throwable) {
        Fallback.moduleFailed(Module.STATIC_CACHE, error)
        if (active) setActive(false)
    }

    /**
     * Wraps vanilla block entity extraction: it returns the vanilla state to draw normally, or
     * null when the object is drawn from the cache or not at all. Objects with a crumbling
     * overlay, globally rendered, removed or in the shadow pass always take vanilla, and an
     * exception disables the module but still returns the vanilla state.
     */
    @JvmStatic
    fun extract(
        dispatcher: BlockEntityRenderDispatcher,
        blockEntity: BlockEntity,
        partialTicks: Float,
        breakProgress: ModelFeatureRenderer.CrumblingOverlay?,
        isGloballyRendered: Boolean,
        frustum: Frustum?,
        cameraPos: Vec3,
        original: Operation<BlockEntityRenderState>,
    ): BlockEntityRenderState? {
        val rule = CachePolicy.ruleFor(blockEntity)
        if (
            rule == null ||
            !rule.allowed ||
            breakProgress != null ||
            isGloballyRendered ||
            blockEntity.isRemoved ||
            shadowPass()
        ) {
            return vanilla(original, blockEntity, partialTicks, breakProgress, isGloballyRendered, frustum)
        }
        return try {
            extractCached(rule, dispatcher, blockEntity, partialTicks, frustum, cameraPos, original)
        } catch (e: Exception) {
            fail(e)
            vanilla(original, blockEntity, partialTicks, breakProgress, isGloballyRendered, frustum)
        }
    }

    /** True while Iris renders its shadow pass, which always takes the vanilla path. */
    private fun shadowPass(): Boolean = irisLoaded && IrisCompat.isRenderingShadowPass()

    /**
     * Tries a cheap fast path first, then a full check that validates or replaces the stored
     * entry, re-reads light, compares render state for state-checking rules, and finally creates
     * and queues a new entry.
     */
    private fun extractCached(
        rule: CacheRule,
        dispatcher: BlockEntityRenderDispatcher,
        blockEntity: BlockEntity,
        partialTicks: Float,
        frustum: Frustum?,
        cameraPos: Vec3,
        original: Operation<BlockEntityRenderState>,
    ): BlockEntityRenderState? {
        val known = (blockEntity as CachedBlockEntity).`mobium$cacheEntry`() as? CacheEntry
        // Fast path: the held entry must match rule and block state, the rule must not compare
        // render states, and no light update may have happened since the entry's last light check.
        // One frame in 128, chosen by the entry's stagger, is left to the full check; with stagger
        // 5 that is frames 123, 251 and so on.
        if (
            known != null &&
            known.cacheable &&
            known.rule === rule &&
            known.blockState === blockEntity.blockState &&
            !rule.checksState &&
            known.lightEpoch == lightEpoch &&
            (frame + known.stagger) and REVALIDATE_MASK != 0L
        ) {
            val renderer = known.renderer
            // The renderer saved at creation decides visibility; null here draws nothing this
            // frame and leaves the entry untouched.
            if (!renderer.shouldRender(blockEntity, cameraPos)) return null
            if (rule.isStaticCached(known, blockEntity, partialTicks) && rule.sameInputs(known, blockEntity)) {
                known.seenFrame = frame
                known.markVisible(frame)
                fastHits++
                return null
            }
        }

        // Full check, counted per frame for debugLine.
        slowChecks++
        val level = blockEntity.level ?: return vanilla(original, blockEntity, partialTicks, null, false, frustum)
        val renderer = dispatcher.getRenderer(blockEntity)
            ?: return vanilla(original, blockEntity, partialTicks, null, false, frustum)
        if (!blockEntity.type.isValid(blockEntity.blockState)) {
            return vanilla(original, blockEntity, partialTicks, null, false, frustum)
        }
        if (renderer.shouldRenderOffScreen() || !renderer.shouldRender(blockEntity, cameraPos)) return null

        val state = blockEntity.blockState
        // A rule can declare the object dynamic right now, such as a sign being edited; such
        // frames render through vanilla and leave any entry in place.
        if (!rule.isStatic(blockEntity, level, state, partialTicks)) {
            return vanilla(original, blockEntity, partialTicks, null, false, frustum)
        }

        val pos = blockEntity.blockPos
        // hasNeighbour says whether the rule tied the object to a second position, written into
        // neighbour; that position's section counter then joins the light version.
        val hasNeighbour = rule.neighbour(pos, state, neighbour)
        val lightVersion = lightVersion(pos, hasNeighbour)
        var entry = entries[pos.asLong()]
        if (entry != null) {
            // An entry for a different rule, block entity or block state is dropped, as is a
            // paused entry whose pause has ended, so that a fresh entry is created below.
            if (!entry.matches(rule, blockEntity, state)) {
                remove(entry)
                entry = null
            } else if (entry.volatileUntil >= 1 && entry.volatileUntil < frame) {
                remove(entry)
                entry = null
            }
        }
        // Look the neighbour block entity up again once the held one is gone or removed.
        if (entry != null && hasNeighbour) {
            val held = entry.neighbourEntity
            if (held == null || held.isRemoved) entry.neighbourEntity = level.getBlockEntity(neighbour)
        }
        // Light is re-read when a section counter changed, on the entry's staggered frame, or
        // after any light update. Only a real change of light at the position or its neighbour
        // discards the entry; otherwise the new version and epoch are recorded so the fast path
        // resumes.
        if (
            entry != null &&
            (entry.lightVersion != lightVersion ||
                ((frame + entry.stagger) and REVALIDATE_MASK) == 0L ||
                entry.lightEpoch != lightEpoch)
        ) {
            val light = LightCoordsUtil.getLightCoords(level, pos)
            val neighbourLight = if (hasNeighbour) LightCoordsUtil.getLightCoords(level, neighbour) else 0
            if (entry.light != light || entry.neighbourLight != neighbourLight) {
                remove(entry)
                entry = null
            } else {
                entry.lightVersion = lightVersion
                entry.lightEpoch = lightEpoch
            }
        }

        var vanillaState: BlockEntityRenderState? = null
        // Rules that check state extract a fresh vanilla state on every full check; a mismatch
        // drops the captured entry, and a null vanilla state draws nothing.
        if (entry != null && entry.cacheable && rule.checksState) {
            val fresh = vanilla(original, blockEntity, partialTicks, null, false, frustum) ?: return null
            vanillaState = fresh
            if (!rule.sameState(entry, fresh)) {
                val stale = entry
                remove(stale)
                entry = null
                // A change less than VOLATILE_FRAMES after capture pauses the position: a new
                // uncaptured entry with the old light values is stored until frame +
                // VOLATILE_PAUSE_FRAMES, and vanilla draws the object meanwhile.
                if (frame - stale.capturedFrame < VOLATILE_FRAMES) {
                    val paused = CacheEntry(rule, blockEntity, state, stale.light, stale.neighbourLight)
                    paused.lightVersion = stale.lightVersion
                    paused.volatileUntil = frame + VOLATILE_PAUSE_FRAMES
                    entries[pos.asLong()] = paused
                    (blockEntity as CachedBlockEntity).`mobium$setCacheEntry`(paused)
                    return vanillaState
                }
            }
        }

        if (entry == null) {
            // A new entry reuses the state already extracted above when there is one, so vanilla
            // extraction runs at most once per call.
            val first =
                vanillaState
                    ?: vanilla(original, blockEntity, partialTicks, null, false, frustum)
                    ?: return null
            val light = LightCoordsUtil.getLightCoords(level, pos)
            val neighbourLight = if (hasNeighbour) LightCoordsUtil.getLightCoords(level, neighbour) else 0
            entry = CacheEntry(rule, blockEntity, state, light, neighbourLight)
            entry.lightVersion = lightVersion
            entry.lightEpoch = lightEpoch
            entry.renderer = renderer
            entry.hasNeighbour = hasNeighbour
            if (hasNeighbour) entry.neighbourEntity = level.getBlockEntity(neighbour)
            // Inputs are stored before canCache, which reads them; Signs, for instance, checks the
            // SignText objects held in inputA and inputB.
            rule.storeInputs(entry, blockEntity)
            entries[pos.asLong()] = entry
            (blockEntity as CachedBlockEntity).`mobium$setCacheEntry`(entry)
            // Only when both checks pass is the state queued for capture at the next prepare;
            // otherwise the entry is still kept, but it never gets meshes, since only addParts
            // creates them.
            if (rule.canCache(entry, blockEntity) && rule.storeState(entry, first)) {
                entry.pendingState = first
                pending.add(entry)
                captureDispatcher = dispatcher
            }
            // On this first frame the object is drawn by vanilla while its capture waits.
            return first
        }
        // Until addParts marks the entry cacheable, or after eviction clears that flag, the object
        // keeps rendering through vanilla.
        if (!entry.cacheable) return vanilla(original, blockEntity, partialTicks, null, false, frustum)
        entry.seenFrame = frame
        entry.markVisible(frame)
        return null
    }

    /**
     * Refreshes the text filtering flag read by Signs. With Iris loaded, it clears the cache when
     * the pipeline object differs from a previously recorded non-null one; the first pipeline seen
     * is only recorded.
     */
    @JvmStatic
    fun beginFrame() {
        if (!active) return
        textFiltering = Minecraft.getInstance().isTextFilteringEnabled
        if (!irisLoaded) return
        val current = IrisCompat.pipeline()
        if (current !== irisPipeline) {
            if (irisPipeline != null) clear()
            irisPipeline = current
        }
    }

    @JvmField
    var textFiltering = false

    private fun vanilla(
        original: Operation<BlockEntityRenderState>,
        blockEntity: BlockEntity,
        partialTicks: Float,
        breakProgress: ModelFeatureRenderer.CrumblingOverlay?,
        isGloballyRendered: Boolean,
        frustum: Frustum?,
    ): BlockEntityRenderState? =
        original.call(blockEntity, partialTicks, breakProgress, isGloballyRendered)

    /**
     * Sum of the light counters of the object's section and, when present, its neighbour's: 3
     * updates in one and 2 in the other give 5, and an empty map gives 0 without lookups.
     */
    private fun lightVersion(pos: BlockPos, hasNeighbour: Boolean): Int {
        if (lightVersions.isEmpty()) return 0
        var version = lightVersions.get(SectionPos.asLong(pos.x shr 4, pos.y shr 4, pos.z shr 4))
        if (hasNeighbour) version += lightVersions.get(SectionPos.asLong(neighbour.x shr 4, neighbour.y shr 4, neighbour.z shr 4))
        return version
    }

    /**
     * Drops the cache entry of a block entity removed on the client render thread; the identity
     * check ignores an entry not created for this block entity.
     */
    @JvmStatic
    fun onRemoved(blockEntity: BlockEntity) {
        if (!RenderSystem.isOnRenderThread()) return
        val level = blockEntity.level ?: return
        if (!level.isClientSide()) return
        val entry = (blockEntity as CachedBlockEntity).`mobium$cacheEntry`() as? CacheEntry ?: return
        if (entry.blockEntity === blockEntity) remove(entry)
    }

    /**
     * Counts one update for the section and bumps the epoch, which sends every block entity entry
     * through the full check on its next extraction.
     */
    @JvmStatic
    fun onLightUpdate(sectionX: Int, sectionY: Int, sectionZ: Int) {
        if (!active) return
        lightVersions.addTo(SectionPos.asLong(sectionX, sectionY, sectionZ), 1)
        lightEpoch++
        lightBumps++
    }

    // --- entities -------------------------------------------------------------

    /**
     * Returns true when the entity is drawn from the cache, so the caller skips its
     * vanilla rendering.
     */
    @JvmStatic
    fun entity(
        dispatcher: EntityRenderDispatcher,
        state: EntityRenderState,
    ): Boolean {
        // While Capture renders an entity itself, the entity must take the vanilla path so that
        // its geometry is recorded rather than skipped.
        if (Capture.capturingEntity) return false
        // Only entities drawn while the level renders are cached.
        if (!RenderSystem.isRenderingLevel) return false
        if (shadowPass()) return false
        // The entity comes from the render state through EntityStateSource; states with no entity
        // are never cached.
        val entity = (state as EntityStateSource).`mobium$entity`() ?: return false
        val rule = EntityPolicy.ruleFor(entity) ?: return false
        if (!rule.allowed || entity.isRemoved) return false
        return try {
            entityCached(rule, dispatcher, entity, state)
        } catch (error: Exception) {
            fail(error)
            false
        }
    }

    /**
     * A matching captured entry is a hit. Otherwise the held entry is handled by its pause,
     * eviction or change, and a new entry is created and queued when the rule can store the state.
     */
    private fun entityCached(
        rule: EntityRule,
        dispatcher: EntityRenderDispatcher,
        entity: Entity,
        state: EntityRenderState,
    ): Boolean {
        if (!EntityPolicy.isPlain(state) || !rule.isStatic(state)) return false
        val existing = (entity as CachedEntity).`mobium$cacheEntry`() as? EntityEntry
        if (existing != null) {
            existing.seenFrame = frame
            // A paused entry keeps the entity on vanilla until its pause frame has passed; it is
            // then removed and rebuilt below.
            if (existing.volatileUntil != 0L) {
                if (existing.volatileUntil >= frame) return false
                removeEntity(existing)
            } else if (existing.evicted) {
                // Dropped under memory pressure: stays on the vanilla path.
                return false
            } else if (existing.matches(state)) {
                // A matching entry that has not been captured stays on vanilla and counts as a
                // full check.
                if (!existing.cacheable) {
                    slowChecks++
                    return false
                }
                existing.markVisible(frame)
                fastHits++
                return true
            } else {
                removeEntity(existing)
                // A captured entity that changed within VOLATILE_FRAMES of its capture is paused
                // instead of recaptured.
                if (existing.cacheable && frame - existing.capturedFrame < VOLATILE_FRAMES) {
                    pauseEntity(rule, entity, state)
                    return false
                }
            }
        }

        slowChecks++
        val entry = EntityEntry(rule, entity, state.x, state.y, state.z, state.lightCoords)
        entry.seenFrame = frame
        // put replaces any older entry for the same entity id, and that entry's meshes are freed
        // without touching the map again.
        val previous = entityEntries.put(entity.id, entry)
        if (previous != null && previous !== entry) dropEntityEntry(previous)
        (entity as CachedEntity).`mobium$setCacheEntry`(entry)
        if (rule.store(entry, state)) {
            entry.pendingState = state
            pendingEntities.add(entry)
            entityDispatcher = dispatcher
        } else {
            // When the rule cannot store the state, the entry is paused for VOLATILE_PAUSE_FRAMES
            // instead of retrying every frame.
            entry.volatileUntil = frame + VOLATILE_PAUSE_FRAMES
        }
        return false
    }

    /**
     * Stores an uncaptured entry paused until frame + VOLATILE_PAUSE_FRAMES, replacing any entry
     * for the same id in the map.
     */
    private fun pauseEntity(
        rule: EntityRule,
        entity: Entity,
        state: EntityRenderState,
    ) {
        val entry = EntityEntry(rule, entity, state.x, state.y, state.z, state.lightCoords)
        entry.volatileUntil = frame + VOLATILE_PAUSE_FRAMES
        entry.seenFrame = frame
        entityEntries.put(entity.id, entry)
        (entity as CachedEntity).`mobium$setCacheEntry`(entry)
    }

    /**
     * Frees the meshes and unlinks the entry from the map and from its entity, each only if they
     * still point at this entry.
     */
    private fun removeEntity(entry: EntityEntry) {
        dropParts(entry)
        entry.pendingState = null
        if (entityEntries.get(entry.entity.id) === entry) entityEntries.remove(entry.entity.id)
        val holder = entry.entity as CachedEntity
        if (holder.`mobium$cacheEntry`() === entry) holder.`mobium$setCacheEntry`(null)
    }

    /**
     * Same as removeEntity without the map removal, for an entry the map has already replaced.
     */
    private fun dropEntityEntry(entry: EntityEntry) {
        dropParts(entry)
        entry.pendingState = null
        val holder = entry.entity as CachedEntity
        if (holder.`mobium$cacheEntry`() === entry) holder.`mobium$setCacheEntry`(null)
    }

    // --- capture of both kinds --------------------------------------------------

    private fun capturePending() {
        // Skips entries whose pendingState was already cleared and entries no longer stored at
        // their position, such as ones removed or replaced since queueing; the queue is emptied
        // even without a dispatcher.
        captureDispatcher?.let { dispatcher ->
            for (i in 0 until pending.size) {
                val entry = pending[i]
                val state = entry.pendingState ?: continue
                entry.pendingState = null
                if (entries.get(entry.blockEntity.blockPos.asLong()) !== entry) continue
                capture(entry, dispatcher, state)
            }
        }
        pending.clear()

        entityDispatcher?.let { dispatcher ->
            for (i in 0 until pendingEntities.size) {
                val entry = pendingEntities[i]
                val state = entry.pendingState ?: continue
                entry.pendingState = null
                val holder = entry.entity as CachedEntity
                // Entity entries are matched through the entry their entity holds, since a removed
                // or replaced entry no longer sits there.
                if (holder.`mobium$cacheEntry`() !== entry) continue
                captureEntity(entry, dispatcher, state)
            }
        }
        pendingEntities.clear()
    }

    /**
     * A thrown capture counts against the rule's type, and module states are refreshed once that
     * type is disabled; an empty result records the rejection text for describeEntries. Either way
     * the entry stays uncaptured and the entity stays on vanilla.
     */
    private fun captureEntity(
        entry: EntityEntry,
        dispatcher: EntityRenderDispatcher,
        state: EntityRenderState,
    ) {
        val rule = entry.rule
        val meshes = try {
            Capture.entity(dispatcher, state)
        } catch (error: Exception) {
            Mobium.LOGGER.warn(
                "Could not capture the {} {}; it stays on the vanilla path",
                rule.key,
                entry.entity,
                error,
            )
            Fallback.typeFailed(Module.STATIC_CACHE, rule.key, error)
            if (Fallback.isTypeDisabled(Module.STATIC_CACHE, rule.key)) {
                ModuleStates.refresh("${rule.key} failed")
            }
            null
        }
        if (meshes == null || meshes.isEmpty()) {
            entry.rejection = "${Capture.lastRejection}, ${state.javaClass.simpleName}" +
                if (state is DisplayEntityRenderState) " sub state ${state.hasSubState()}" else ""
            return
        }
        // Section from the floored entity position: x = -0.5 floors to -1 and lands in section -1.
        val sectionKey = SectionPos.asLong(
            SectionPos.blockToSectionCoord(Mth.floor(entry.x)),
            SectionPos.blockToSectionCoord(Mth.floor(entry.y)),
            SectionPos.blockToSectionCoord(Mth.floor(entry.z)),
        )
        addParts(entry, sectionKey, meshes, entry.x, entry.y, entry.z)
    }

    private fun capture(
        entry: CacheEntry,
        dispatcher: BlockEntityRenderDispatcher,
        vanilla: BlockEntityRenderState,
    ) {
        val rule = entry.rule
        val pos = entry.blockEntity.blockPos
        val meshes = try {
            Capture.blockEntity(dispatcher, vanilla)
        } catch (error: Exception) {
            Mobium.LOGGER.warn("Could not capture the {} at {}; it stays on the vanilla path", rule.key, pos, error)
            Fallback.typeFailed(Module.STATIC_CACHE, rule.key, error)
            if (Fallback.isTypeDisabled(Module.STATIC_CACHE, rule.key)) {
                ModuleStates.refresh("${rule.key} failed")
            }
            null
        }
        if (meshes == null || meshes.isEmpty()) return
        // The arithmetic shift keeps negative coordinates in the right section: x = -1 gives
        // section -1 and x = 17 gives section 1.
        val sectionKey = SectionPos.asLong(pos.x shr 4, pos.y shr 4, pos.z shr 4)
        addParts(entry, sectionKey, meshes, pos.x.toDouble(), pos.y.toDouble(), pos.z.toDouble())
    }

    /**
     * Adds each mesh to the bucket for its section and render type and marks those buckets dirty.
     * It then makes the entry cacheable, records its capture frame and charges its byte total to
     * the budget.
     */
    private fun addParts(
        entry: CachedObject,
        sectionKey: Long,
        meshes: List<CapturedMesh>,
        x: Double,
        y: Double,
        z: Double,
    ) {
        val parts = Array(meshes.size) { i ->
            val bucket = bucket(sectionKey, meshes[i].renderType)
            val member = BucketMember(meshes[i], x, y, z)
            bucket.add(member)
            markDirty(bucket)
            EntryPart(bucket, member)
        }
        entry.parts = parts
        entry.cacheable = true
        entry.capturedFrame = frame
        var bytes = 0L
        for (mesh in meshes) bytes += mesh.bytes
        entry.bytes = bytes
        budget.add(bytes)
    }

    /**
     * Creates the section map, the bucket and the shared render type wrapper on first use.
     */
    private fun bucket(sectionKey: Long, renderType: RenderType): SectionBucket {
        val byType = buckets.getOrPut(sectionKey) { HashMap() }
        return byType.getOrPut(renderType) {
            val type = renderTypes.getOrPut(renderType) { CachedRenderType(renderType) }
            SectionBucket(sectionKey, type)
        }
    }

    private fun markDirty(bucket: SectionBucket) {
        if (!bucket.dirty) {
            bucket.dirty = true
            dirtyBuckets.add(bucket)
        }
    }

    /**
     * Frees the meshes and unlinks the position; the holder is cleared only if it still holds this
     * entry.
     */
    private fun remove(entry: CacheEntry) {
        dropParts(entry)
        entries.remove(entry.blockEntity.blockPos.asLong())
        val holder = entry.blockEntity as CachedBlockEntity
        if (holder.`mobium$cacheEntry`() === entry) holder.`mobium$setCacheEntry`(null)
    }

    /**
     * Each part leaves its bucket, frees its mesh and dirties the bucket; resetting parts and
     * bytes means a repeat call releases nothing more.
     */
    private fun dropParts(entry: CachedObject) {
        for (part in entry.parts) {
            part.bucket.remove(part.member)
            part.member.mesh.free()
            markDirty(part.bucket)
        }
        entry.parts = NO_PARTS
        budget.remove(entry.bytes)
        entry.bytes = 0
    }

    /**
     * Collects every captured block entity and entity with its squared camera distance and size,
     * and lets the budget choose victims; victims lose their meshes but keep their entry, marked
     * evicted.
     */
    private fun enforceBudget(cameraX: Double, cameraY: Double, cameraZ: Double) {
        val candidates = ArrayList<CachedObject>()
        for (entry in entries.values) if (entry.bytes > 0) candidates.add(entry)
        for (entry in entityEntries.values) if (entry.bytes > 0) candidates.add(entry)
        val distances = DoubleArray(candidates.size)
        val bytes = LongArray(candidates.size)
        for (i in candidates.indices) {
            val entry = candidates[i]
            val dx = entry.centerX() - cameraX
            val dy = entry.centerY() - cameraY
            val dz = entry.centerZ() - cameraZ
            distances[i] = dx * dx + dy * dy + dz * dz
            bytes[i] = entry.bytes
        }

        val victims = budget.selectEvictions(distances, bytes, candidates.size)
        for (index in victims) {
            val victim = candidates[index]
            dropParts(victim)
            // The entry stays but no longer caches; the periodic sweep may forget it later.
            victim.cacheable = false
            victim.evicted = true
        }
        if (victims.isNotEmpty()) {
            Mobium.LOGGER.debug("Mobium static cache over its memory budget: evicted {} objects", victims.size)
        }
    }

    /**
     * filter copies the matches first, so removal does not change the maps while they are being
     * iterated.
     */
    private fun removeType(rule: TypeRule) {
        val dropped = entries.values.filter { it.rule === rule }
        for (entry in dropped) remove(entry)
        val droppedEntities = entityEntries.values.filter { it.rule === rule }
        for (entry in droppedEntities) removeEntity(entry)
    }

    // Queues a bucket for this frame's draw, at most once per frame.
    internal fun markVisible(bucket: SectionBucket) {
        if (bucket.visibleFrame == frame) return
        bucket.visibleFrame = frame
        visibleBuckets.add(bucket)
    }

    /**
     * Runs once per frame before draw; any exception disables the module through fail.
     */
    @JvmStatic
    fun prepare(cameraX: Double, cameraY: Double, cameraZ: Double) {
        if (!active) return
        try {
            prepareBuckets(cameraX, cameraY, cameraZ)
        } catch (error: Exception) {
            fail(error)
        }
    }

    /**
     * Order matters: capture adds meshes and dirties buckets before the budget check counts them,
     * and dirty buckets are cleaned before visible ones upload.
     */
    private fun prepareBuckets(cameraX: Double, cameraY: Double, cameraZ: Double) {
        capturePending()
        if (budget.isOver) enforceBudget(cameraX, cameraY, cameraZ)

        for (bucket in dirtyBuckets) {
            bucket.dirty = false
            // An emptied bucket is closed and unlinked, and so is its section map when no bucket
            // is left.
            if (bucket.isEmpty) {
                bucket.close()
                val byType = buckets[bucket.sectionKey]
                if (byType != null) {
                    byType.remove(bucket.renderType)
                    if (byType.isEmpty()) buckets.remove(bucket.sectionKey)
                }
            }
        }
        dirtyBuckets.clear()

        var uploaded = 0L
        var maxVertices = 0
        for (i in 0 until visibleBuckets.size) {
            val bucket = visibleBuckets[i]
            if (bucket.isEmpty) continue
            // The bucket decides from the camera position whether it needs an upload; the shared
            // scratch buffer is grown to the bucket's byte count before upload runs.
            if (bucket.needsUpload(cameraX, cameraY, cameraZ)) {
                bucket.upload(cameraX, cameraY, cameraZ, scratch(bucket.byteCount))
                uploaded += bucket.byteCount
            }
            // Each render type is prepared once per frame.
            val type = bucket.type
            if (type.preparedFrame != frame) {
                type.prepared = type.renderType.prepare()
                type.preparedFrame = frame
            }
            if (bucket.vertexCount > maxVertices) maxVertices = bucket.vertexCount
        }
        lastUploadBytes = uploaded
        // Quad indices are requested for the vertex count of the largest visible bucket.
        Gpu.backend.requestQuadIndices(maxVertices)

        // Since frame starts at 1, the first sweep happens at frame 600.
        if (frame % SWEEP_INTERVAL_FRAMES == 0L) evictUnseen()
    }

    /**
     * Grows to at least double the old capacity: a 1,000-byte buffer asked for 1,500 becomes
     * 2,000, while a larger request gets exactly its size.
     */
    private fun scratch(bytes: Int): ByteBuffer {
        var buffer = scratch
        if (buffer == null || buffer.capacity() < bytes) {
            buffer = MemoryUtil.memRealloc(buffer, maxOf(bytes, (buffer?.capacity() ?: 0) * 2))
            scratch = buffer
        }
        return buffer
    }

    /**
     * Draws visible buckets whose render type was prepared this frame. It then always clears the
     * visible list, rolls the per-frame counters into the last-frame and total values, and
     * advances frame, even when inactive.
     */
    @JvmStatic
    fun draw(renderPass: RenderPass) {
        var drawn = 0
        if (active) {
            try {
                for (i in 0 until visibleBuckets.size) {
                    if (skipDraws) break
                    val bucket = visibleBuckets[i]
                    val prepared = bucket.type.prepared ?: continue
                    if (bucket.type.preparedFrame != frame) continue
                    drawn += bucket.draw(renderPass, prepared, frame)
                }
            } catch (error: Exception) {
                fail(error)
            }
        }
        visibleBuckets.clear()
        lastDrawn = drawn
        lastFastHits = fastHits
        lastSlowChecks = slowChecks
        lastLightBumps = lightBumps
        totals[0] += fastHits
        totals[1] += slowChecks
        totals[2] += lightBumps
        fastHits = 0
        slowChecks = 0
        lightBumps = 0
        frame++
    }

    /**
     * Removes entries unseen for over EVICT_AFTER_FRAMES or whose object is removed; when the
     * budget is not tight, evicted entries are removed too, so they can be created and captured
     * again.
     */
    private fun evictUnseen() {
        val reviveUnderBudget = !budget.isTight
        val stale = entries.values.filter {
            frame - it.seenFrame > EVICT_AFTER_FRAMES || it.blockEntity.isRemoved ||
                (reviveUnderBudget && it.evicted)
        }
        for (entry in stale) remove(entry)
        val staleEntities = entityEntries.values.filter {
            frame - it.seenFrame > EVICT_AFTER_FRAMES || it.entity.isRemoved ||
                (reviveUnderBudget && it.evicted)
        }
        for (entry in staleEntities) removeEntity(entry)
    }

    /**
     * Frees every mesh directly and closes every bucket instead of going through dropParts, then
     * empties all maps and queues, the light versions, the scratch buffer and the budget.
     */
    @JvmStatic
    fun clear() {
        for (entry in entries.values) {
            for (part in entry.parts) part.member.mesh.free()
            (entry.blockEntity as CachedBlockEntity).`mobium$setCacheEntry`(null)
        }
        entries.clear()
        for (entry in entityEntries.values) {
            for (part in entry.parts) part.member.mesh.free()
            entry.pendingState = null
            val holder = entry.entity as CachedEntity
            if (holder.`mobium$cacheEntry`() === entry) holder.`mobium$setCacheEntry`(null)
        }
        entityEntries.clear()
        for (entry in pending) entry.pendingState = null
        pending.clear()
        pendingEntities.clear()
        lightVersions.clear()
        for (byType in buckets.values) for (bucket in byType.values) bucket.close()
        buckets.clear()
        renderTypes.clear()
        dirtyBuckets.clear()
        visibleBuckets.clear()
        scratch?.let { MemoryUtil.memFree(it) }
        scratch = null
        budget.reset()
        // Nothing cached is drawn any more; no frame may follow to say so (leaving a world).
        lastDrawn = 0
    }

    /**
     * Distinct vertex sizes across all captured meshes of both kinds.
     */
    fun vertexSizes(): Set<Int> {
        val sizes = HashSet<Int>()
        for (entry in entries.values) {
            for (part in entry.parts) sizes.add(part.member.mesh.vertexSize)
        }
        for (entry in entityEntries.values) {
            for (part in entry.parts) sizes.add(part.member.mesh.vertexSize)
        }
        return sizes
    }

    /**
     * Counts captured entries, optionally of one rule key, over block entities and entities
     * together.
     */
    fun cachedCount(key: String? = null): Int {
        var blocks = 0
        for (entry in entries.values) if (entry.cacheable && (key == null || entry.rule.key == key)) blocks++
        var entities = 0
        for (entry in entityEntries.values) if (entry.cacheable && (key == null || entry.rule.key == key)) entities++
        return blocks + entities
    }

    fun getBucketCount(): Int {
        var count = 0
        for (byType in buckets.values) count += byType.size
        return count
    }

    /** Diagnostic: up to [limit] cached block entities and up to [limit] cached entities of one type. */
    fun describeEntries(key: String, limit: Int): String {
        val blockEntities = entries.values.filter { it.rule.key == key }.take(limit).map { entry ->
            "${entry.blockEntity.blockPos.toShortString()} " +
                "removed=${entry.blockEntity.isRemoved} unseen=${frame - entry.seenFrame} " +
                "cacheable=${entry.cacheable}"
        }
        val entities = entityEntries.values.filter { it.rule.key == key }.take(limit).map { entry ->
            "${entry.entity.type.toShortString()}@${entry.entity.blockPosition().toShortString()} " +
                "removed=${entry.entity.isRemoved} unseen=${frame - entry.seenFrame} " +
                "cacheable=${entry.cacheable} paused=${entry.volatileUntil != 0L}" +
                (entry.rejection?.let { " ($it)" } ?: "")
        }
        return (blockEntities + entities).joinToString()
    }

    /**
     * One-line status: cached counts per type, last-frame draws and counters, bucket count, budget
     * use in MB and the last upload in KB.
     */
    fun debugLine(): String {
        val types = CachePolicy.all.joinToString(", ") { "${it.key} ${cachedCount(it.key)}" }
        val state = if (active) "on" else "off"
        return "Mobium static cache $state: $types; $lastDrawn drawn, ${getBucketCount()} buckets, " +
            "${String.format(Locale.ROOT, "%.1f of %d MB", budget.usedBytes.toDouble() / MemoryBudget.BYTES_PER_MB, budget.budgetBytes / MemoryBudget.BYTES_PER_MB)}, " +
            "${lastUploadBytes / 1024} KB uploaded; last frame " +
            "$lastFastHits fast, $lastSlowChecks full checks, $lastLightBumps light updates"
    }
}
