package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.config.applyConfig
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.config.screen.MobiumSettingsScreen
import dev.welrotro.mobium.core.Module
import dev.welrotro.mobium.core.ModuleStates
import dev.welrotro.mobium.core.OffReason
import kotlin.sequences.SequenceScope
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier

internal object SelfCheck {

    // set once the last requested screenshot has been taken
    @JvmField
    var shotDone: Boolean = false

    // ==== scripted checks ================================================================

    private class Wait(
        val description: String,
        val timeoutTicks: Int,
        val required: Boolean,
        val condition: () -> Boolean,
    ) {
        var waited: Int = 0
    }

    private suspend fun SequenceScope<Wait>.settingsPages(minecraft: Minecraft, language: String) {
        val screen = minecraft.gui.screen()
        // If the settings screen isn't open, one failed check is recorded and no pages are
        // visited.
        if (screen !is MobiumSettingsScreen) {
            check("settings screen ($language)", false, "open screen is $screen")
            return
        }
        val texts = ArrayList<String>()
        for (page in 0..3) {
            yield(ticks(5))
            texts += widgetTexts(screen)
            screenshot(minecraft, "settings-$language-$page")
            // Wait for the screenshot before scrolling, so the capture shows this page and not the
            // next one.
            yield(until("screenshot settings-$language-$page", 10) { shotDone })
            screen.mouseScrolled(screen.width / 2.0, screen.height / 2.0, 0.0, -6.0) // next page
        }
        // a raw translation key reaching a label means a component the language files miss
        val raw = texts.filter { it.contains("mobium.") || it.contains("key.mobium") }
        // Requiring more than 20 texts keeps an empty or unbuilt page from passing the raw-key
        // check.
        check("settings texts translated ($language)", raw.isEmpty() && texts.size > 20,
            "${texts.size} texts, raw keys: $raw")
        // Each module needs a status line that starts with its translated name and a colon in the
        // current language.
        check("status lines ($language)", Module.entries.all { module ->
            texts.any { it.startsWith(Component.translatable(module.translationKey).string + ":") }
        }, texts.take(4).joinToString(" | "))
    }

    private suspend fun SequenceScope<Wait>.setLanguage(minecraft: Minecraft, code: String) {
        minecraft.languageManager.setSelected(code)
        minecraft.options.languageCode = code
        val reload = minecraft.reloadResourcePacks()
        // The reload must be done and the overlay closed before the new language counts as loaded.
        yield(until("language $code loaded", 120) { reload.isDone && minecraft.gui.overlay() == null })
        yield(ticks(5))
    }

    // ==== Sodium =========================================================================

    private suspend fun SequenceScope<Wait>.sodiumPage(minecraft: Minecraft) {
        val page = SodiumCheck.mobiumPage()
        check("Sodium lists Mobium's page", page != null, SodiumCheck.describe())
        if (page == null) return
        minecraft.gui.setScreen(SodiumCheck.screen(TitleScreen(), page))
        yield(ticks(10))
        screenshot(minecraft, "sodium-page")
        yield(until("screenshot sodium-page", 10) { shotDone })
        check("Sodium option names translated", SodiumCheck.optionNames().none { "mobium." in it },
            SodiumCheck.optionNames().joinToString(" | "))
        check("Sodium page has the module status button", SodiumCheck.hasStatusButton())
        SodiumCheck.setAndApply(Identifier.fromNamespaceAndPath("mobium", "enabled"), false)
        // Switching off must show in three places: the live config, the module's off reason and
        // the saved file.
        check("Sodium Apply switches Mobium off",
            !config.enabled && ModuleStates.status(Module.STATIC_CACHE).reason == OffReason.GLOBAL_SWITCH
                && !savedConfig().enabled,
            ModuleStates.status(Module.STATIC_CACHE).describe())
        // Switching back on leaves Mobium enabled for the checks that follow.
        SodiumCheck.setAndApply(Identifier.fromNamespaceAndPath("mobium", "enabled"), true)
        check("Sodium Apply switches Mobium on",
            config.enabled && ModuleStates.isActive(Module.STATIC_CACHE) && savedConfig().enabled)
    }

    /**
     * Saves changed settings and reads them back, then applies 128 MB with signs turned on.
     */
    private fun persistence() {
        // The changes go to a copy, so the live config stays as it is until applyConfig.
        val changed = config.deepCopy().apply {
            cache.memoryBudgetMb = 256
            cache.types.signs = false
        }
        applyConfig(changed)
        val loaded = savedConfig()
        check("settings are saved", loaded == changed, "loaded: $loaded")
        applyConfig(changed.deepCopy().apply { cache.memoryBudgetMb = 128; cache.types.signs = true })
    }
}
