package dev.welrotro.mobium.debug.selfcheck

import com.mojang.blaze3d.platform.NativeImage
import dev.welrotro.mobium.MobiumKeys
import dev.welrotro.mobium.bench.SceneBuilder
import dev.welrotro.mobium.cache.Lids
import dev.welrotro.mobium.cache.Pots
import dev.welrotro.mobium.cache.Signs
import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.config.screen.MobiumSettingsScreen
import dev.welrotro.mobium.core.Module
import dev.welrotro.mobium.core.ModuleStates
import dev.welrotro.mobium.core.OffReason
import dev.welrotro.mobium.debug.AbToggle
import dev.welrotro.mobium.debug.ModuleLines
import dev.welrotro.mobium.debug.Validation
import kotlin.sequences.SequenceScope
import net.minecraft.client.CloudStatus
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.components.debug.DebugScreenEntryStatus
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ParticleStatus

object SelfCheck {
    /** Render distance restored after the fog view. */
    private var renderDistanceBefore = 12

    internal var shotDone = false

    /** Slot for the image capture callback. */
    private var captured: NativeImage? = null
    /**
     * One step the yielding sequence hands out: waited counts the ticks spent on it so far,
     * against timeoutTicks.
     */
    private class Wait(
        val description: String,
        val timeoutTicks: Int,
        val required: Boolean,
        val condition: () -> Boolean,
    ) {
        var waited = 0
    }

    /**
     * Each yield suspends this sequence, so the code after it runs only once the next step is
     * requested, after the yielded wait ends.
     */
    private suspend fun SequenceScope<Wait>.inWorld(
        minecraft: Minecraft,
        galleryOnly: Boolean,
    ) {
        minecraft.createWorldOpenFlows().openWorld("Mobium Bench") {}
        yield(
            until("world loaded", 180) {
                minecraft.level != null && minecraft.player != null &&
                    minecraft.gui.screen() == null
            },
        )
        yield(ticks(40))
        minecraft.options.cloudStatus().set(CloudStatus.OFF)
        minecraft.options.particles().set(ParticleStatus.MINIMAL)
        // toggle() flips the HUD, so it is hidden here only when shown; the captures below are
        // taken without it.
        if (!minecraft.gui.hud.isHidden()) minecraft.gui.hud.toggle()

        // -- composition gallery --
        if (!buildScene(minecraft, "cache_gallery")) return
        gallery(minecraft)
        if (galleryOnly) return

        // -- storage room + A/B --
        if (!buildScene(minecraft, "storage_room")) return
        minecraft.gui.hud.chat.clearMessages(false)
        yield(ticks(20))
        check(
            "static cache active",
            StaticCache.active && ModuleStates.isActive(Module.STATIC_CACHE),
            ModuleStates.status(Module.STATIC_CACHE).describe(),
        )
        // The storage_room scene is expected to hold exactly 1000 chests and 300 signs; when the
        // chest count is off, the detail adds two Pots entries.
        check(
            "chests and signs cached",
            StaticCache.cachedCount(Lids.key) == 1000 &&
                StaticCache.cachedCount(Signs.key) == 300,
            StaticCache.debugLine() + (
                if (StaticCache.cachedCount(Lids.key) == 1000) ""
                else "; " + StaticCache.describeEntries(Pots.key, 2)),
        )

        capture(minecraft)
        // The capture comes back through a callback, so this waits up to 10 ticks for it to fill
        // captured.
        yield(until("capture Mobium picture", 10) { captured != null })
        val mobium = takeCapture("capture-mobium")

        KeyMapping.click(MobiumKeys.AB_TOGGLE.defaultKey)
        yield(ticks(20))
        check(
            "A/B key switches to vanilla",
            AbToggle.mobiumOff && !StaticCache.active &&
                ModuleStates.status(Module.STATIC_CACHE).reason == OffReason.AB_TOGGLE,
            ModuleStates.status(Module.STATIC_CACHE).describe(),
        )
        capture(minecraft)
        yield(until("capture vanilla picture", 10) { captured != null })
        val vanilla = takeCapture("capture-vanilla")
        // The vanilla capture is the reference for every later picture comparison.
        compare("Mobium and vanilla pictures match", mobium, vanilla)

        // Show the HUD for the screenshot, then hide it again.
        minecraft.gui.hud.toggle()
        yield(ticks(3))
        screenshot(minecraft, "ab-vanilla")
        yield(until("screenshot ab-vanilla", 10) { shotDone })
        minecraft.gui.hud.toggle()

        // A second click of the same key turns Mobium back on.
        KeyMapping.click(MobiumKeys.AB_TOGGLE.defaultKey)
        yield(ticks(20))
        check(
            "A/B key switches back",
            !AbToggle.mobiumOff && StaticCache.active,
            ModuleStates.status(Module.STATIC_CACHE).describe(),
        )
        yield(ticks(40))
        capture(minecraft)
        yield(until("capture Mobium picture again", 10) { captured != null })
        // Compared with vanilla, not with the first Mobium capture.
        compare("Mobium picture after A/B matches vanilla", takeCapture("capture-mobium-again"), vanilla)

        val snowPlayer = checkNotNull(minecraft.player)
        val baseX = snowPlayer.x
        val baseY = snowPlayer.y
        val baseZ = snowPlayer.z
        // Offsets are relative to where the player stands after the scene build, with fractional
        // values for the position.
        val moveCamera = { teleport(minecraft, baseX - 0.13, baseY + 1.25, baseZ - 4.21, -12.5f, 14f) }
        compareView(minecraft, "moved camera", moveCamera)
        val fogView = {
            teleport(minecraft, baseX, baseY, baseZ, 0f, 10f)
            minecraft.options.renderDistance().set(2)
        }
        compareView(minecraft, "render distance fog", fogView)
        minecraft.options.renderDistance().set(renderDistanceBefore)
        // Wait up to 120 ticks for the scene to be quiet again after the render distance change.
        yield(until("world settled again", 120) { SceneBuilder.isQuiet(minecraft) })
        yield(ticks(20))

        // -- validation, run with the server tick frozen --
        yield(ticks(100))
        // The server tick is frozen so the world stays still while it is validated; it is unfrozen
        // below.
        serverCommand(minecraft, "tick freeze")
        yield(ticks(10))
        // Compared by identity below, so a new result is noticed even when it equals the old one,
        // or when the old one is null.
        val baseline = Validation.lastResult
        checkNotNull(minecraft.player).connection.sendUnattendedCommand("mobium debug validate", null)
        yield(until("/mobium debug validate reports", 10) { Validation.lastResult !== baseline })
        val validated = Validation.lastResult
        // A null result also fails, because only identical == true passes.
        check(
            "/mobium debug validate: identical",
            validated?.identical == true,
            validated.toString(),
        )
        serverCommand(minecraft, "tick unfreeze")
        yield(ticks(20))

        // -- F3 text: always-on entry --
        minecraft.debugEntries.setStatus(ModuleLines.ID, DebugScreenEntryStatus.ALWAYS_ON)
        minecraft.gui.hud.toggle()
        yield(ticks(20))
        val lines = debugLines()
        check(
            "F3 mobium:modules shows the state",
            lines.any { it.contains("static_cache active") },
            lines.joinToString(" / "),
        )
        screenshot(minecraft, "f3-modules")
        yield(until("screenshot f3-modules", 10) { shotDone })

        // -- debug fail: injected fault and vanilla fallback --
        val player = minecraft.player
        player?.connection?.sendUnattendedCommand("mobium debug fail static_cache", null)
        yield(ticks(5))
        // The fault is injected twice; the toast check below expects that a repeated failure still
        // shows only one toast.
        player?.connection?.sendUnattendedCommand("mobium debug fail static_cache", null)
        yield(ticks(5))
        val failed = ModuleStates.status(Module.STATIC_CACHE)
        check(
            "debug fail switches the static cache off",
            failed.reason == OffReason.FAILED && !StaticCache.active,
            failed.describe(),
        )
        val one = failureToasts(minecraft.gui.toastManager()) == 1
        check("exactly one failure toast", one, failureToasts(minecraft.gui.toastManager()).toString() + " toasts")
        yield(ticks(20))
        val failedLines = debugLines()
        check(
            "F3 shows the failure",
            failedLines.any { it.contains("static_cache vanilla (failed") },
            failedLines.joinToString(" / "),
        )
        screenshot(minecraft, "fail-toast")
        yield(until("screenshot fail-toast", 10) { shotDone })

        // Hide the HUD again for the capture after the failure.
        minecraft.gui.hud.toggle()
        yield(ticks(20))
        capture(minecraft)
        yield(until("capture picture after the failure", 10) { captured != null })
        compare("chests still drawn after the failure (vanilla)", takeCapture("capture-after-failure"), vanilla)
        minecraft.gui.hud.toggle()

        minecraft.gui.setScreen(MobiumSettingsScreen(TitleScreen()))
        yield(ticks(5))
        val texts = widgetTexts(minecraft.gui.screen())
        // Looking up the translated text keeps the check valid in any language.
        val failedText = Component.translatable(OffReason.FAILED.translationKey).string
        check(
            "settings status shows the failure",
            texts.any { it.contains(failedText) },
            texts.take(3).joinToString(" | "),
        )
        screenshot(minecraft, "settings-after-failure")
        yield(until("screenshot settings-after-failure", 10) { shotDone })

        minecraft.gui.setScreen(null)
        minecraft.debugEntries.setStatus(ModuleLines.ID, DebugScreenEntryStatus.NEVER)
        // The two captures kept for comparison are closed here.
        mobium.close()
        vanilla.close()
    }
}
