package dev.welrotro.mobium.cache

import java.util.IdentityHashMap

import kotlin.jvm.JvmStatic

import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.entity.BlockEntityTypes

/**
 * Registry of the cache rules. Block entity rules are looked up by the
 * identity of the block entity's type; [all] lists every type rule.
 */
object CachePolicy {

    /**
     * Keyed by reference identity of the type objects, not equals, so each type object must be
     * registered itself.
     */
    private val rules = IdentityHashMap<BlockEntityType<*>, CacheRule>()

    /**
     * Also lists rules with no block entity type mapping below, so ruleFor never returns those.
     */
    val all: List<TypeRule> = listOf(Lids, Signs, Skulls, Pots, Shelves, ItemFrames, ArmorStands, Displays)

    @JvmStatic
    fun ruleFor(blockEntity: BlockEntity): CacheRule? = rules[blockEntity.type]

    init {
        // Several types share one rule object.
        rules[BlockEntityTypes.CHEST] = Lids
        rules[BlockEntityTypes.TRAPPED_CHEST] = Lids
        rules[BlockEntityTypes.ENDER_CHEST] = Lids
        rules[BlockEntityTypes.SHULKER_BOX] = Lids

        rules[BlockEntityTypes.SIGN] = Signs
        rules[BlockEntityTypes.HANGING_SIGN] = Signs

        rules[BlockEntityTypes.SKULL] = Skulls

        rules[BlockEntityTypes.DECORATED_POT] = Pots
        rules[BlockEntityTypes.SHELF] = Shelves
    }
}
