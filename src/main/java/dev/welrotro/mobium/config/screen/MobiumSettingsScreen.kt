/*
 * Builds a vanilla-style options screen that shows each module's runtime status and edits Mobium's
 * settings on a deep copy of the live config. addOptions fills the scroll list with status rows
 * and then option widgets, and their listeners write straight into that draft. Nothing reaches the
 * live config until Done, which calls applyConfig only if the draft differs from the live config.
 * Cancel, Escape and the window close button all go through onClose, which returns to the parent
 * screen and drops the draft. The companion holds the slider step and the preset translation key
 * shared with the Sodium page.
 */
package dev.welrotro.mobium.config.screen

import com.mojang.serialization.Codec
import dev.welrotro.mobium.config.CacheConfig
import dev.welrotro.mobium.config.Config
import dev.welrotro.mobium.config.LodPreset
import dev.welrotro.mobium.config.applyConfig
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.core.ModuleStates
import dev.welrotro.mobium.core.OffReason
import dev.welrotro.mobium.debug.AbToggle
import net.minecraft.ChatFormatting
import net.minecraft.client.Minecraft
import net.minecraft.client.OptionInstance
import net.minecraft.client.Options
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.components.StringWidget
import net.minecraft.client.gui.components.Tooltip
import net.minecraft.client.gui.layouts.LinearLayout
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.options.OptionsSubScreen
import net.minecraft.network.chat.CommonComponents
import net.minecraft.network.chat.Component
import kotlin.reflect.KMutableProperty0

/**
 * Full Mobium settings screen: module status, per-type toggles and the module options. Edits a
 * *draft* [Config] that is only applied on Done.
 */
class MobiumSettingsScreen(parent: Screen) : OptionsSubScreen(
    parent,
    Minecraft.getInstance().options,
    Component.translatable("mobium.settings.title"),
) {

    /** Edited in place by the widgets; only applied on Done. */
    private val draft = config.deepCopy()

    override fun addOptions() {
        // If the list is absent, no rows are added.
        val list = list ?: return

        list.addHeader(Component.translatable("mobium.settings.status"))
        // One status row is added per module reported by ModuleStates. A module with no off reason
        // uses the active key.
        ModuleStates.all().forEach { status ->
            val key = status.reason?.translationKey ?: "mobium.settings.status.active"
            // detail fills the translation's argument. The colour follows status.active rather
            // than the reason, so green means the module is active.
            val state = Component.translatable(key, status.detail)
                .withStyle(if (status.active) ChatFormatting.GREEN else ChatFormatting.GRAY)
            val line = Component.translatable(
                "mobium.settings.status.line",
                Component.translatable(status.module.translationKey),
                state,
            )
            val widget = StringWidget(310, 20, line, font)
            // For the A/B toggle the tooltip shows the toggle's key name instead of the detail.
            val detail = if (status.reason == OffReason.AB_TOGGLE) AbToggle.keyName() else status.detail
            // The tooltip key is the status key plus .tooltip; for example, an active module uses
            // mobium.settings.status.active.tooltip.
            widget.tooltip = Tooltip.create(Component.translatable("$key.tooltip", detail))
            list.addBig(widget)
        }

        list.addHeader(Component.translatable("mobium.settings.general"))
        // The property reference binds the widget to the draft, not to the live config.
        list.addBig(toggle("mobium.settings.enabled", draft::enabled))

        val cache = draft.cache
        list.addHeader(Component.translatable("mobium.module.static_cache"))
        // The module toggle and the memory slider share one row, and both edit the draft's own
        // CacheConfig object.
        list.addSmall(
            toggle("mobium.settings.module_enabled", cache::enabled),
            memoryBudget(cache),
        )
        // Each toggle is bound to its switch property itself, so flipping it changes the draft's
        // type switch.
        list.addSmall(
            *cache.types.switches()
                .map { (type, prop) -> toggle("mobium.settings.type.$type", prop) }
                .toTypedArray(),
        )

        list.addHeader(Component.translatable("mobium.module.part_transform"))
        list.addBig(toggle("mobium.settings.module_enabled", draft.parts::enabled))

        list.addHeader(Component.translatable("mobium.module.animation_lod"))
        list.addBig(lodPreset(draft))
    }

    override fun addFooter() {
        // The footer row holds Cancel and then Done, 8 pixels apart.
        val row = layout.addToFooter(LinearLayout.horizontal().spacing(8))
        row.addChild(Button.builder(CommonComponents.GUI_CANCEL) { onClose() }.build())
        // Done compares the whole draft with the live config, so reverting every edit before
        // pressing Done applies nothing.
        row.addChild(
            Button.builder(CommonComponents.GUI_DONE) {
                // Only apply when something changed.
                if (draft != config) applyConfig(draft)
                // Both buttons leave through onClose, so Done applies first and then navigates
                // back.
                onClose()
            }.build(),
        )
    }

    /** Escape and the window close button discard instead of applying. */
    override fun onClose() {
        // Returns to the parent without reading the draft, which is what makes every exit except
        // Done a discard.
        minecraft.gui.setScreen(lastScreen)
    }

    /**
     * The widget starts at the property's current value and writes each change back through
     * prop::set, so the draft always holds the latest choice.
     */
    private fun toggle(key: String, prop: KMutableProperty0<Boolean>): OptionInstance<Boolean> =
        OptionInstance.createBoolean(key, tooltip(key), prop.get(), OptionInstance.ValueUpdateListener(prop::set))

    /**
     * The slider works in steps, not MiB: positions 1 to 64 map to 16 to 1024 MiB. The stored
     * budget is clamped to the config limits and then divided with truncation; for example, 100
     * MiB gives step 6, which is shown as 96 MiB.
     */
    private fun memoryBudget(cache: CacheConfig): OptionInstance<Int> {
        val key = "mobium.settings.memory_budget"
        return OptionInstance(
            key,
            tooltip(key),
            OptionInstance.CaptionBasedToString { caption, step ->
                Options.genericValueLabel(caption, Component.translatable("mobium.settings.megabytes", step * MB_STEP))
            },
            OptionInstance.IntRange(1, 64),
            cache.memoryBudgetMb.coerceIn(CacheConfig.MIN_MEMORY_BUDGET_MB, CacheConfig.MAX_MEMORY_BUDGET_MB) / MB_STEP,
            OptionInstance.ValueUpdateListener { step -> cache.memoryBudgetMb = step * MB_STEP },
        )
    }

    /**
     * The enum option offers every LodPreset entry, and its codec maps a preset to and from its
     * ordinal.
     */
    private fun lodPreset(draft: Config): OptionInstance<LodPreset> {
        val key = "mobium.settings.lod_preset"
        return OptionInstance(
            key,
            tooltip(key),
            OptionInstance.CaptionBasedToString { caption, preset ->
                Options.genericValueLabel(caption, Component.translatable(presetKey(preset)))
            },
            OptionInstance.Enum(LodPreset.entries.toList(), Codec.INT.xmap(LodPreset.entries::get, LodPreset::ordinal)),
            draft.lod.preset,
            OptionInstance.ValueUpdateListener { draft.lod.preset = it },
        )
    }

    /**
     * Every option's tooltip is the fixed translation of its key plus .tooltip.
     */
    private fun <T> tooltip(key: String) = OptionInstance.cachedConstantTooltip<T>(Component.translatable("$key.tooltip"))

    companion object {
        /** The memory budget slider moves in steps of this many MiB. */
        const val MB_STEP = 16

        /** Translation key for a preset — shared with the Sodium options page. */
        fun presetKey(preset: LodPreset) = "mobium.lod_preset.${preset.name.lowercase()}"
    }
}
