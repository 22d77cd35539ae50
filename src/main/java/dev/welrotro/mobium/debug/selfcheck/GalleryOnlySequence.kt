package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.config.Config
import dev.welrotro.mobium.config.applyConfig
import dev.welrotro.mobium.config.config

import kotlin.sequences.SequenceScope

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.client.multiplayer.ClientLevel

/**
 * Goes through the title screen and joins a world on the default config, then restores the user's config, returns to the title screen
 * and finishes the self-check.
 */
internal suspend fun SequenceScope<SelfCheck.Wait>.gallerySteps(minecraft: Minecraft) {
    with(SelfCheck) {
        snapshotOptions(minecraft)

        titleScreen(minecraft)

        // Copied before the defaults are applied, so the user's config can be put back after the
        // world run.
        val saved = config.deepCopy()
        applyConfig(Config())

        inWorld(minecraft, true)

        applyConfig(saved)

        // Disconnect only while a world is loaded, then wait until both no level remains and the
        // title screen shows.
        if (minecraft.level != null) {
            minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE)
            yield(until("back on the title screen", 120) { minecraft.level == null && minecraft.gui.screen() is TitleScreen })
        }

        finish(minecraft)
    }
}
