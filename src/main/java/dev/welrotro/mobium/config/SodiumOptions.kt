/*
 * Exposes Mobium's settings as a page in Sodium's options menu, and reads and writes the shared
 * live config directly rather than a copy. registerConfigLate builds four option groups (general,
 * static cache, part transform and animation LOD), appends one toggle per cache type switch to the
 * cache group, and registers all of them as a single page. Every option that stores a value uses
 * one shared storage handler, which re-applies the live config. Every default comes from a freshly
 * constructed Config. A button in the general group opens the full settings screen, which edits
 * its own draft instead.
 */
package dev.welrotro.mobium.config

import dev.welrotro.mobium.config.screen.MobiumSettingsScreen
import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint
import net.caffeinemc.mods.sodium.api.config.ConfigEntryPointForge
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder
import net.caffeinemc.mods.sodium.api.config.structure.OptionGroupBuilder
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier

/**
 * Registers Mobium's options in Sodium's settings screen. Changes made there are persisted through
 * [applyConfig].
 */
@ConfigEntryPointForge("mobium")
class SodiumOptions : ConfigEntryPoint {

    /**
     * Storage callback shared by every stored option below. The bindings have already written into
     * the live config by the time it runs, so it hands that same object to applyConfig.
     */
    private val save = StorageEventHandler { applyConfig(config) }
    /**
     * A fresh Config used only as the source of default values and of the type switch list. No
     * binding reads or writes it.
     */
    private val defaults = Config()

    override fun registerConfigLate(builder: ConfigBuilder) {
        // The enabled toggle writes config.enabled directly, so the change is in the live config
        // before the storage handler runs. The button only opens MobiumSettingsScreen, using the
        // screen Sodium passes in as its parent.
        val general = builder.createOptionGroup()
            .setName(Component.translatable("mobium.settings.general"))
            .addOption(
                builder.createBooleanOption(id("enabled"))
                    .setName(Component.translatable("mobium.settings.enabled"))
                    .setTooltip(Component.translatable("mobium.settings.enabled.tooltip"))
                    .setStorageHandler(save)
                    .setDefaultValue(defaults.enabled)
                    .setBinding({ config.enabled = it }, { config.enabled }),
            )
            .addOption(
                // Opens the full Mobium settings screen.
                builder.createExternalButtonOption(id("all_settings"))
                    .setName(Component.translatable("mobium.sodium.all_settings"))
                    .setTooltip(Component.translatable("mobium.sodium.all_settings.tooltip"))
                    .setScreenConsumer { Minecraft.getInstance().gui.setScreen(MobiumSettingsScreen(it)) },
            )

        // The memory budget slider runs from CacheConfig.MIN_MEMORY_BUDGET_MB to
        // MAX_MEMORY_BUDGET_MB in MB_STEP (16) increments, the same step the full screen's slider
        // uses, and labels each value in megabytes.
        val cache = builder.createOptionGroup()
            .setName(Component.translatable("mobium.module.static_cache"))
            .addOption(
                builder.createBooleanOption(id("cache_enabled"))
                    .setName(Component.translatable("mobium.settings.module_enabled"))
                    .setTooltip(Component.translatable("mobium.settings.module_enabled.tooltip"))
                    .setStorageHandler(save)
                    .setDefaultValue(defaults.cache.enabled)
                    .setBinding({ config.cache.enabled = it }, { config.cache.enabled }),
            )
            .addOption(
                builder.createIntegerOption(id("memory_budget"))
                    .setName(Component.translatable("mobium.settings.memory_budget"))
                    .setTooltip(Component.translatable("mobium.settings.memory_budget.tooltip"))
                    .setStorageHandler(save)
                    .setRange(CacheConfig.MIN_MEMORY_BUDGET_MB, CacheConfig.MAX_MEMORY_BUDGET_MB, MobiumSettingsScreen.MB_STEP)
                    .setValueFormatter { mb -> Component.translatable("mobium.settings.megabytes", mb) }
                    .setDefaultValue(defaults.cache.memoryBudgetMb)
                    .setBinding({ config.cache.memoryBudgetMb = it }, { config.cache.memoryBudgetMb }),
            )
        // The type toggles are added after the memory budget in the same group, so they sit under
        // the static cache heading.
        addTypeSwitches(builder, cache)

        // This group has only the module toggle, bound directly to config.parts.enabled.
        val parts = builder.createOptionGroup()
            .setName(Component.translatable("mobium.module.part_transform"))
            .addOption(
                builder.createBooleanOption(id("parts_enabled"))
                    .setName(Component.translatable("mobium.settings.module_enabled"))
                    .setTooltip(Component.translatable("mobium.settings.module_enabled.tooltip"))
                    .setStorageHandler(save)
                    .setDefaultValue(defaults.parts.enabled)
                    .setBinding({ config.parts.enabled = it }, { config.parts.enabled }),
            )

        // Preset labels come from MobiumSettingsScreen.presetKey, so both menus use the same
        // translation for each LodPreset entry.
        val lod = builder.createOptionGroup()
            .setName(Component.translatable("mobium.module.animation_lod"))
            .addOption(
                builder.createEnumOption(id("lod_preset"), LodPreset::class.java)
                    .setName(Component.translatable("mobium.settings.lod_preset"))
                    .setTooltip(Component.translatable("mobium.settings.lod_preset.tooltip"))
                    .setStorageHandler(save)
                    .setElementNameProvider { Component.translatable(MobiumSettingsScreen.presetKey(it)) }
                    .setDefaultValue(defaults.lod.preset)
                    .setBinding({ config.lod.preset = it }, { config.lod.preset }),
            )

        // All four groups go on one page registered under the mobium namespace, in the order
        // general, cache, parts, LOD.
        builder.registerModOptions("mobium")
            .addPage(
                builder.createOptionPage()
                    .setName(Component.translatable("mobium.settings.title"))
                    .addOptionGroup(general)
                    .addOptionGroup(cache)
                    .addOptionGroup(parts)
                    .addOptionGroup(lod),
            )
    }

    /** One toggle per cache type switch. */
    private fun addTypeSwitches(builder: ConfigBuilder, group: OptionGroupBuilder) {
        // Bindings look the switch up by index on the live config; only the default value comes
        // from [defaults].
        defaults.cache.types.switches().forEachIndexed { index, (name, def) ->
            group.addOption(
                builder.createBooleanOption(id("type_$name"))
                    .setName(Component.translatable("mobium.settings.type.$name"))
                    .setTooltip(Component.translatable("mobium.settings.type.$name.tooltip"))
                    .setStorageHandler(save)
                    .setDefaultValue(def.get())
                    .setBinding(
                        { config.cache.types.switches()[index].second.set(it) },
                        { config.cache.types.switches()[index].second.get() },
                    ),
            )
        }
    }

    /**
     * Every option id is in the mobium namespace; for example, id("enabled") gives mobium:enabled.
     */
    private fun id(path: String): Identifier = Identifier.fromNamespaceAndPath("mobium", path)
}
