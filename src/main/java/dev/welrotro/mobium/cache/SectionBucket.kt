package dev.welrotro.mobium.cache

import com.mojang.renderpearl.api.buffers.GpuBuffer
import com.mojang.renderpearl.api.commands.RenderPass
import dev.welrotro.mobium.gpu.Gpu
import java.nio.ByteBuffer
import kotlin.jvm.JvmField
import net.minecraft.client.renderer.rendertype.PreparedRenderType
import net.minecraft.client.renderer.rendertype.RenderType
import org.lwjgl.system.MemoryUtil

/**
 * One chunk section's worth of cached geometry for one [CachedRenderType].
 *
 * Every member is copied into one GPU buffer with positions relative to the
 * camera. Members are laid out back to back in attach order; the draw walks
 * that order and merges consecutive visible members into single draws.
 */
class SectionBucket(
    @JvmField val sectionKey: Long,
    @JvmField val type: CachedRenderType,
) {
    /**
     * Member order fixes the vertex layout; each member's firstVertex is the sum of the vertex
     * counts before it.
     */
    private val members = ArrayList<BucketMember>()
    private var buffer: GpuBuffer? = null

    /** Camera position the buffer content is relative to, or NaN pre-upload. */
    private var baseX = Double.NaN
    private var baseY = Double.NaN
    private var baseZ = Double.NaN

    /**
     * While set, members' firstVertex values are stale until the next upload.
     */
    private var layoutDirty = false

    @JvmField
    var dirty = false

    /** Frame number this bucket was last marked visible in. */
    @JvmField
    var visibleFrame = -1L

    @JvmField
    var vertexCount = 0
    @JvmField
    var byteCount = 0

    val renderType: RenderType get() = type.renderType
    val isEmpty: Boolean get() = members.isEmpty()
    val memberCount: Int get() = members.size
    /**
     * Allocated capacity, which can exceed byteCount because of growth headroom.
     */
    val gpuBytes: Long get() = buffer?.size() ?: 0L

    fun add(member: BucketMember) {
        members.add(member)
        vertexCount += member.mesh.vertexCount
        byteCount += member.mesh.bytes
        layoutDirty = true
    }

    fun remove(member: BucketMember) {
        // Removing a member that is not present leaves the counts untouched.
        if (!members.remove(member)) return
        vertexCount -= member.mesh.vertexCount
        byteCount -= member.mesh.bytes
        layoutDirty = true
    }

    /** Whether the buffer has to be rewritten for this camera position. */
    fun needsUpload(cameraX: Double, cameraY: Double, cameraZ: Double): Boolean =
        layoutDirty || buffer == null || cameraX != baseX || cameraY != baseY || cameraZ != baseZ

    /**
     * Rewrites the whole buffer with coordinates relative to the camera.
     */
    fun upload(cameraX: Double, cameraY: Double, cameraZ: Double, scratch: ByteBuffer) {
        // Meshes of 24 and 36 vertices get firstVertex 0 and 24.
        if (layoutDirty) {
            var vertexIndex = 0
            for (i in members.indices) {
                val member = members[i]
                member.firstVertex = vertexIndex
                vertexIndex += member.mesh.vertexCount
            }
            layoutDirty = false
        }

        // scratch must hold at least byteCount bytes; nothing here checks its size.
        val dst = MemoryUtil.memAddress(scratch)
        var cursor = 0L
        for (i in members.indices) {
            val member = members[i]
            val mesh = member.mesh
            val bytes = mesh.bytes.toLong()
            MemoryUtil.memCopy(mesh.address, dst + cursor, bytes)
            // Subtracting in double before narrowing keeps precision far from the world origin.
            val dx = (member.originX - cameraX).toFloat()
            val dy = (member.originY - cameraY).toFloat()
            val dz = (member.originZ - cameraZ).toFloat()
            val stride = mesh.vertexSize.toLong()
            // Assumes each vertex starts with three position floats at offsets 0, 4 and 8, and
            // that the mesh size is a multiple of the stride.
            var p = dst + cursor
            val end = p + bytes
            while (p < end) {
                MemoryUtil.memPutFloat(p, MemoryUtil.memGetFloat(p) + dx)
                MemoryUtil.memPutFloat(p + 4, MemoryUtil.memGetFloat(p + 4) + dy)
                MemoryUtil.memPutFloat(p + 8, MemoryUtil.memGetFloat(p + 8) + dz)
                p += stride
            }
            cursor += bytes
        }

        val src = MemoryUtil.memByteBuffer(dst, byteCount)
        var existing = buffer
        // The buffer only grows; a smaller layout reuses it and writes a prefix.
        if (existing == null || existing.size() < byteCount) {
            existing?.let(Gpu.backend::release)
            // Grow with a quarter of headroom plus a fixed margin.
            existing = Gpu.backend.createBuffer(LABEL, 40, (byteCount + byteCount / 4 + GROWTH_BYTES).toLong())
            buffer = existing
        }
        Gpu.backend.write(existing.slice(0, byteCount), src)

        // Recorded only after the write, so needsUpload stays false until the camera or the layout
        // changes.
        baseX = cameraX
        baseY = cameraY
        baseZ = cameraZ
    }

    /** Draws the members whose [BucketMember.visibleFrame] is [frame]. */
    fun draw(renderPass: RenderPass, prepared: PreparedRenderType, frame: Long): Int {
        // Nothing is drawn before the first upload.
        val gpuBuffer = buffer ?: return 0
        var drawn = 0
        var runStart = -1
        var runVertices = 0
        // Runs one past the end so the null sentinel flushes the last run.
        for (i in 0..members.size) {
            val member = if (i < members.size) members[i] else null
            // Consecutive visible members are contiguous in the buffer, so they merge; any hidden
            // member ends the run.
            if (member != null && member.visibleFrame == frame) {
                if (runStart < 0) runStart = member.firstVertex
                runVertices += member.mesh.vertexCount
                drawn++
            } else if (runStart >= 0) {
                Gpu.backend.drawQuads(renderPass, prepared, gpuBuffer, runStart, runVertices)
                runStart = -1
                runVertices = 0
            }
        }
        // Counts members drawn, not draw calls.
        return drawn
    }

    fun close() {
        buffer?.let(Gpu.backend::release)
        buffer = null
        members.clear()
        vertexCount = 0
        byteCount = 0
    }

    private companion object {
        const val LABEL = "Mobium section bucket"
        const val GROWTH_BYTES = 4096
    }
}
