package dev.welrotro.mobium.debug

import dev.welrotro.mobium.MobiumKeys
import dev.welrotro.mobium.core.ModuleStates
import net.minecraft.network.chat.Component

/**
 * Turns Mobium off at runtime, so one scene can be looked at with and without it.
 */
object AbToggle {
    /** Whether Mobium is currently switched off for this instance. */
    var mobiumOff = false
        private set

    /** Flips Mobium on or off and reports which way it went. */
    fun toggle(): Component {
        // The flip comes first, so the refresh and the message below both describe the new side.
        mobiumOff = !mobiumOff
        // Rebuilds the module states for the side just chosen; the reason string says which side
        // the key picked.
        ModuleStates.refresh(if (mobiumOff) "A/B key: vanilla" else "A/B key: Mobium")
        return Component.translatable(
            if (mobiumOff) "mobium.ab.vanilla" else "mobium.ab.mobium",
            keyName(),
        )
    }

    /** The key's layout-dependent name, so the message names the key actually bound. */
    fun keyName(): Component = MobiumKeys.AB_TOGGLE.translatedKeyMessage
}
