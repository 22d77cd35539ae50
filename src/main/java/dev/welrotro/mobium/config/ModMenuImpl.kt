/*
 * Registers with Mod Menu, which asks this class for a factory that builds the config screen.
 */
package dev.welrotro.mobium.config

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import dev.welrotro.mobium.config.screen.MobiumSettingsScreen

class ModMenuImpl : ModMenuApi {
    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> {
        // Each call builds a new MobiumSettingsScreen from the parent screen it receives.
        return ConfigScreenFactory { MobiumSettingsScreen(it) }
    }
}
