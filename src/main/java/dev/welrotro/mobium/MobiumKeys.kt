package dev.welrotro.mobium

import dev.welrotro.mobium.core.ModuleStates
import dev.welrotro.mobium.debug.AbToggle
import dev.welrotro.mobium.debug.Validation
import dev.welrotro.mobium.debug.selfcheck.SelfCheck
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.resources.Identifier

/**
 * Mobium's own keymappings.
 *
 * They are registered in every build, in [MobiumEntrypoint.onInitializeClient], and ticked below.
 */
object MobiumKeys {
    /** Our own category rather than one of the vanilla ones. */
    @JvmField
    val CATEGORY: KeyMapping.Category = KeyMapping.Category(Identifier.fromNamespaceAndPath("mobium", "main"))

    /** Switch to the other build without touching a menu. */
    @JvmField
    val AB_TOGGLE: KeyMapping = KeyMapping("key.mobium.ab_toggle", 48, CATEGORY)

    /** Every keymapping registered in [MobiumEntrypoint.onInitializeClient]. */
    val ALL: List<KeyMapping> = listOf(AB_TOGGLE)

    /**
     * # Driving the keymappings
     *
     * Called from the client tick. Handles every pending press of [AB_TOGGLE], then ticks
     * [ModuleStates], [Validation] and [SelfCheck].
     */
    @JvmStatic
    fun tick(minecraft: Minecraft) {
        // The loop drains every queued click. Two presses in one tick toggle twice and end on the
        // starting build, and each press shows its own overlay message.
        while (AB_TOGGLE.consumeClick()) {
            minecraft.gui.hud.setOverlayMessage(AbToggle.toggle(), false)
        }
        // Pending presses are handled before these ticks run, in this fixed order, on every client
        // tick.
        ModuleStates.tick()
        Validation.tick()
        SelfCheck.tick()
    }
}
