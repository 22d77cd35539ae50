/*
 * Exercises the static cache's mesh layer: which CapturedMesh shapes can be drawn, how
 * SectionBucket packs members into one camera-relative buffer and draws runs of visible ones, and
 * which slots MemoryBudget evicts. The test meshes are zeroed except for one x coordinate of 0.5,
 * so uploaded positions can be traced. The bucket test follows add, upload, draw by visible frame,
 * then remove and upload again.
 */
package dev.welrotro.mobium.cache

import com.mojang.renderpearl.api.GpuFormat
import com.mojang.renderpearl.api.buffers.GpuBuffer
import com.mojang.renderpearl.api.commands.RenderPass
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology
import com.mojang.renderpearl.api.vertex.VertexFormat
import java.nio.ByteOrder
import net.minecraft.client.renderer.rendertype.RenderType
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.system.MemoryUtil

class CacheMeshTest {
    private val type = RenderType.entitySolid("test")

    // A mesh of [vertices] in the 36-byte entity format, its first vertex at (0.5, 0, 0).
    private fun mesh(vertices: Int = 4, topology: PrimitiveTopology = PrimitiveTopology.QUADS, format: VertexFormat = type.format()) =
        CapturedMesh(type, MemoryUtil.memCalloc(vertices * format.vertexSize).putFloat(0, 0.5f), vertices, format, topology)

    @Test
    fun onlyWholeQuadsWithFloatPositionsFirstAreDrawable() {
        assertTrue(mesh().drawable)
        // Six vertices are one and a half quads.
        assertFalse(mesh(6).drawable)
        assertFalse(mesh(topology = PrimitiveTopology.TRIANGLES).drawable)
        // Here Position is the second element, not the first.
        assertFalse(mesh(format = VertexFormat.builder("c").add("Color", GpuFormat.RGBA8_UNORM).add("Position", GpuFormat.RGB32_FLOAT).build()).drawable)
    }

    @Test
    fun bucketLaysMembersOutBackToBackRelativeToTheCameraAndMergesVisibleRuns() {
        val bucket = SectionBucket(0L, CachedRenderType(type))
        val members = listOf(BucketMember(mesh(), 100.0, 64.0, -200.0), BucketMember(mesh(), 1.0, 2.0, 3.0), BucketMember(mesh(), 0.0, 0.0, 0.0))
        members.forEach(bucket::add)
        bucket.upload(99.0, 60.0, -190.0, MemoryUtil.memAlloc(bucket.byteCount))
        // Each member takes four vertices, in the order the members were added.
        assertEquals(listOf(0, 4, 8), members.map { it.firstVertex })
        val field = SectionBucket::class.java.getDeclaredField("buffer").apply { isAccessible = true }
        val data = (field.get(bucket) as GpuBuffer).data().order(ByteOrder.nativeOrder())
        // Each float is mesh offset plus member position minus camera: 0.5 + 100 − 99 = 1.5, 64 −
        // 60 = 4, −200 + 190 = −10; byte 144 is 4 × 36, the second member's first vertex, so 0.5 +
        // 1 − 99 = −97.5.
        assertArrayEquals(floatArrayOf(1.5f, 4f, -10f, -97.5f), floatArrayOf(data.getFloat(0), data.getFloat(4), data.getFloat(8), data.getFloat(144)))
        assertFalse(bucket.needsUpload(99.0, 60.0, -190.0))
        assertTrue(bucket.needsUpload(99.0, 60.0, -189.0))

        members[0].visibleFrame = 7
        members[2].visibleFrame = 7
        val pass = RenderPass("test")
        // Members 0 and 2 are not adjacent, so they need two draws.
        assertEquals(2, bucket.draw(pass, type.prepare(), 7))
        assertEquals(2, pass.draws())
        members[1].visibleFrame = 7
        bucket.draw(pass, type.prepare(), 7)
        // With member 1 visible, the three members form one run and add a single draw.
        assertEquals(3, pass.draws())

        bucket.remove(members[1])
        bucket.upload(99.0, 60.0, -190.0, MemoryUtil.memAlloc(bucket.byteCount))
        // The upload closes the gap, so member 2 moves from vertex 8 to vertex 4.
        assertEquals(4, members[2].firstVertex)
    }

    @Test
    fun budgetEvictsFarthestUntilNinetyPercent() {
        val budget = MemoryBudget(100)
        budget.add(90)
        // 90 of 100 already meets the 90% target.
        assertEquals(0, budget.selectEvictions(doubleArrayOf(1.0), longArrayOf(90), 1).size)
        budget.add(30)
        // 120 used: the farthest (slot 1) leaves 90, which is the target.
        assertArrayEquals(intArrayOf(1), budget.selectEvictions(doubleArrayOf(4.0, 16.0, 9.0), longArrayOf(40, 30, 50), 3))
        // 150 used: slots 1 then 2 are needed.
        budget.add(30)
        assertArrayEquals(intArrayOf(1, 2), budget.selectEvictions(doubleArrayOf(4.0, 16.0, 9.0), longArrayOf(40, 30, 50), 3))
    }
}
