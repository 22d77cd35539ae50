package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.cache.ArmorStands
import dev.welrotro.mobium.cache.Displays
import dev.welrotro.mobium.cache.ItemFrames
import dev.welrotro.mobium.cache.Lids
import dev.welrotro.mobium.cache.Pots
import dev.welrotro.mobium.cache.Shelves
import dev.welrotro.mobium.cache.Signs
import dev.welrotro.mobium.cache.Skulls
import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.core.CompatMod
import kotlin.sequences.SequenceScope
import net.minecraft.ChatFormatting
import net.minecraft.client.Minecraft
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.Rotations
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.decoration.ArmorStand
import net.minecraft.world.entity.decoration.ItemFrame
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.entity.ChestBlockEntity
import net.minecraft.world.level.block.entity.SignBlockEntity
import net.minecraft.world.level.block.entity.SignText
import net.minecraft.world.level.block.state.properties.BlockStateProperties

object SelfCheck {
class Wait(
    val description: String,
    val timeoutTicks: Int,
    val required: Boolean,
    val condition: () -> Boolean,
) {
    var waited: Int = 0
}

    /* sequence checking the gallery caches, issuing the changes and checking the caches again */
private suspend fun SequenceScope<in Wait>.gallery(minecraft: Minecraft) {
    yield(ticks(20))

    val blockCounts = "${StaticCache.cachedCount(Lids.key)} ${StaticCache.cachedCount(Skulls.key)} ${StaticCache.cachedCount(Pots.key)} ${StaticCache.cachedCount(Signs.key)}"
    // The counts are joined as lids, skulls, pots, signs, so one comparison checks all four and
    // the failure detail shows every count.
    check("gallery: chests, skulls, pots, signs cached", blockCounts == "10 7 2 10", "$blockCounts; ${StaticCache.debugLine()}")
    // Shelves need only a lower bound, unlike the exact counts above.
    check("gallery: shelves cached", StaticCache.cachedCount(Shelves.key) >= 2, StaticCache.debugLine())

    // Waits up to 30 ticks for the entity counts; the check below still fails if they never match.
    yield(upTo("gallery: entities cached", 30) { entityCounts() == "6 3 4" })
    check(
        "gallery: item frames, armor stands, displays cached", entityCounts() == "6 3 4",
        "${entityCounts()}; ${StaticCache.debugLine()}; ${StaticCache.describeEntries(ItemFrames.key, 7)}; " +
                "${StaticCache.describeEntries(ArmorStands.key, 5)}; ${StaticCache.describeEntries(Displays.key, 6)}"
    )

    compareView(minecraft, "gallery") {}

    val chest = BlockPos(-3848, -60, -2807)
    val ender = BlockPos(-3841, -60, -2807)
    effect(minecraft, "gallery: chest opened", 2) { level -> (level.getBlockEntity(chest) as ChestBlockEntity).openersCounter.incrementOpeners(null, level, chest, level.getBlockState(chest)) }
    // Decrementing after the increment returns the opener count to its start, leaving the chest
    // closed.
    effect(minecraft, "gallery: chest closed", 3) { level -> (level.getBlockEntity(chest) as ChestBlockEntity).openersCounter.decrementOpeners(null, level, chest, level.getBlockState(chest)) }
    effect(minecraft, "gallery: breaking overlay", 1) { level -> level.destroyBlockProgress(17, ender, 5) }
    // Progress -1 clears the overlay, and it must use the same breaker id 17 as the line above.
    effect(minecraft, "gallery: breaking overlay gone", 1) { level -> level.destroyBlockProgress(17, ender, -1) }
    effect(minecraft, "gallery: light changed", 2) { level -> level.chunkSource.lightEngine.checkBlock(BlockPos(-3846, -61, -2805)) }
    effect(minecraft, "gallery: sign text changed", 1) { level -> (level.getBlockEntity(BlockPos(-3846, -60, -2807)) as SignBlockEntity).setText(SignText().setMessage(0, Component.literal("SHELF CHECK").withStyle(ChatFormatting.WHITE)), true) }
    // Flag 3 notifies neighbours and sends the change to clients.
    effect(minecraft, "gallery: chest turned", 1) { level -> level.setBlock(BlockPos(-3852, -60, -2807), level.getBlockState(BlockPos(-3852, -60, -2807)).setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH), 3) }
    // The current position is passed back, so only the rotation changes.
    effect(minecraft, "gallery: item frame turned", 1) { level -> level.getEntity(6)!!.snapTo(level.getEntity(6)!!.position(), 45f, 0f) }
    effect(minecraft, "gallery: item frame item swapped", 1) { level -> (level.getEntity(7) as ItemFrame).item = ItemStack(Items.DIAMOND_CHESTPLATE) }
    effect(minecraft, "gallery: display moved", 1) { level -> level.getEntity(13)!!.snapTo(level.getEntity(13)!!.position().add(0.0, 0.25, 0.0), 0f, 0f) }
    effect(minecraft, "gallery: armor stand pose changed", 1) { level -> (level.getEntity(12) as ArmorStand).setHeadPose(Rotations(45f, 0f, 0f)) }

    // After the edits, the entity counts must settle back to the same values.
    yield(upTo("gallery: entities cached again", 30) { entityCounts() == "6 3 4" })
    check("gallery: changed entities cached again", entityCounts() == "6 3 4", "${entityCounts()}; ${StaticCache.debugLine()}")
    // These stages run only when the matching mod is loaded.
    if (Compat.isLoaded(CompatMod.IRIS)) shaderPack(minecraft)
    if (Compat.isLoaded(CompatMod.EMF)) freshAnimations(minecraft)
}
}
