/*
 * Runs a client self-check as a lazy sequence, so each yielded SelfCheck.Wait pauses the playbook
 * until the consumer resumes it. The global config is saved, replaced with defaults, then restored
 * before any open world is left. Settings pages are checked in English and then in German, and the
 * Sodium and world steps run only when available.
 */
package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.config.Config
import dev.welrotro.mobium.config.applyConfig
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.config.screen.MobiumSettingsScreen
import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.core.CompatMod
import dev.welrotro.mobium.core.Module
import dev.welrotro.mobium.core.ModuleStates
import java.nio.file.Files
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.client.multiplayer.ClientLevel

/**
 * The scenario behind [SelfCheck], as one linear playbook of waits.
 */
internal suspend fun SequenceScope<SelfCheck.Wait>.scenarioSteps(minecraft: Minecraft) {
    with(SelfCheck) {
        SelfCheck.snapshotOptions(minecraft)
        titleScreen(minecraft)

        // Mobium's own pages, against the live module states.
        val saved = config.deepCopy()
        // Defaults give a known baseline, so the startup check does not depend on the user's
        // settings.
        applyConfig(Config())
        SelfCheck.check("startup state", ModuleStates.isActive(Module.STATIC_CACHE), ModuleStates.status(Module.STATIC_CACHE).describe())

        openSettingsThroughLoader(minecraft)
        settingsPages(minecraft, "en")

        // Switch the client language, reopen the settings screen, and the pages must come back German.
        setLanguage(minecraft, "de_de")
        // A fresh screen is built so its texts are created under the new language.
        minecraft.gui.setScreen(MobiumSettingsScreen(TitleScreen()))
        settingsPages(minecraft, "de")
        val german = SelfCheck.widgetTexts(minecraft.gui.screen())
        // The detail keeps only the first six texts, so the report stays short.
        SelfCheck.check("German is shown", german.any { "Allgemein" in it } && german.any { "Statischer Cache" in it }, german.take(6).joinToString(" | "))
        setLanguage(minecraft, "en_us")

        if (Compat.isLoaded(CompatMod.SODIUM)) sodiumPage(minecraft)

        minecraft.gui.setScreen(TitleScreen())
        yield(SelfCheck.ticks(5))
        SelfCheck.persistence()

        // Without the bench save, the world step is recorded as failed and the run goes on.
        if (Files.isDirectory(minecraft.gameDirectory.toPath().resolve("saves").resolve("Mobium Bench"))) {
            inWorld(minecraft)
        } else {
            SelfCheck.check("world", false, "saves/Mobium Bench is missing; copy versions/26.3-fabric/build/bench-world/Mobium Bench")
        }

        applyConfig(saved)
        if (minecraft.level != null) {
            minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE)
            // Polls until the level is gone and the title screen is showing.
            yield(SelfCheck.until("back on the title screen", 120) {
                minecraft.level == null && minecraft.gui.screen() is TitleScreen
            })
        }
        SelfCheck.finish(minecraft)
    }
}
