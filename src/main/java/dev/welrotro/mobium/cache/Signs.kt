/*
 * Cache rule for signs, whose inputs are the front and back SignText objects plus a flag word
 * holding text filtering and outline visibility, compared by identity. A sign is static unless it
 * is the one held by an open sign edit screen. It is only captured when every line on both sides
 * passes PlainCheck.
 */
package dev.welrotro.mobium.cache

import dev.welrotro.mobium.config.CacheTypes
import dev.welrotro.mobium.mixins.AbstractSignEditScreenAccessor
import dev.welrotro.mobium.mixins.AbstractSignRendererInvoker
import java.util.Optional
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.inventory.AbstractSignEditScreen
import net.minecraft.network.chat.FontDescription
import net.minecraft.network.chat.FormattedText
import net.minecraft.network.chat.Style
import net.minecraft.world.item.DyeColor
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.SignBlockEntity
import net.minecraft.world.level.block.entity.SignText
import net.minecraft.world.level.block.entity.SignTextSlot
import net.minecraft.world.level.block.state.BlockState

/**
 * Signs.
 */
internal object Signs : CacheRule("signs") {
    /**
     * Bits of inputFlags: FILTERED when text filtering is on, OUTLINE when a glowing coloured side
     * has its outline visible; with both set the value is 3.
     */
    private const val FILTERED = 1
    private const val OUTLINE = 2

    override fun enabled(types: CacheTypes): Boolean = types.signs

    override fun isStatic(
        blockEntity: BlockEntity, level: Level, state: BlockState, partialTicks: Float
    ): Boolean {
        val editScreen = Minecraft.getInstance().gui.screen() as? AbstractSignEditScreen ?: return true

        // Only the sign held by the edit screen is dynamic; every other sign stays static while
        // the screen is open.
        return (editScreen as AbstractSignEditScreenAccessor).`mobium$sign`() !== blockEntity
    }

    override fun sameInputs(entry: CacheEntry, blockEntity: BlockEntity): Boolean {
        val sign = blockEntity as SignBlockEntity
        val front = sign.getText(SignTextSlot.FRONT)
        val back = sign.getText(SignTextSlot.BACK)
        // Identity comparison, so a side replaced by a new SignText counts as changed even with
        // equal content, and a flip of filtering or outline visibility also fails.
        return entry.inputA === front && entry.inputB === back && entry.inputFlags == flags(sign, front, back)
    }

    override fun storeInputs(entry: CacheEntry, blockEntity: BlockEntity) {
        val sign = blockEntity as SignBlockEntity
        val front = sign.getText(SignTextSlot.FRONT)
        val back = sign.getText(SignTextSlot.BACK)

        entry.inputA = front
        entry.inputB = back
        entry.inputFlags = flags(sign, front, back)
    }

    override fun canCache(entry: CacheEntry, blockEntity: BlockEntity): Boolean {
        // The lines are checked in the same filtered mode that was recorded in the flags.
        val filtered = entry.inputFlags and FILTERED != 0
        return isPlain(entry.inputA as SignText, filtered) && isPlain(entry.inputB as SignText, filtered)
    }

    private fun flags(sign: SignBlockEntity, front: SignText, back: SignText): Int {
        var flags = if (StaticCache.textFiltering) FILTERED else 0

        // Outline visibility is only looked up when a side has glowing text in a non-black colour,
        // which avoids that call for every other sign.
        if ((needsOutlineCheck(front) || needsOutlineCheck(back)) &&
            AbstractSignRendererInvoker.`mobium$isOutlineVisible`(sign.blockPos)
        ) {
            flags = flags or OUTLINE
        }

        return flags
    }

    private fun needsOutlineCheck(text: SignText): Boolean =
        text.hasGlowingText() && text.color.textColor != DyeColor.BLACK.textColor

    private fun isPlain(text: SignText, filtered: Boolean): Boolean =
        text.getMessages(filtered).all { it.visit(PlainCheck, Style.EMPTY).isEmpty }

    /**
     * Stops at obfuscated text or text in a non-resource font; such signs are not cached.
     */
    private object PlainCheck : FormattedText.StyledContentConsumer<Unit> {
        override fun accept(style: Style, contents: String): Optional<Unit> =
            if (style.isObfuscated || style.font !is FontDescription.Resource) Optional.of(Unit)
            else Optional.empty()
    }
}
