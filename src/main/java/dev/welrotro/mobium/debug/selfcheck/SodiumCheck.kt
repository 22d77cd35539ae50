package dev.welrotro.mobium.debug.selfcheck

import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier

/**
 * Sodium's configuration model, read by reflection.
 */
internal object SodiumCheck {
    private const val PACKAGE = "net.caffeinemc.mods.sodium.client"

    /**
     * This reads Sodium's static CONFIG field and throws when Sodium's classes are absent.
     */
    private fun config(): Any? = Class.forName("$PACKAGE.config.ConfigManager").getField("CONFIG").get(null)

    /**
     * This takes the first public method with that name and argument count. Overloads of equal
     * count are not told apart, and no match throws.
     */
    private fun call(target: Any, name: String, vararg args: Any?): Any? =
        target.javaClass.methods.first { it.name == name && it.parameterCount == args.size }.invoke(target, *args)

    /** Every mod's option set Sodium knows of, or empty without a config. */
    private fun modOptions(): List<Any> =
        (config()?.let { call(it, "getModOptions") } as? List<*>)?.filterNotNull() ?: emptyList()

    /**
     * Mobium's Sodium page, or null.
     */
    fun mobiumPage(): Any? {
        val mobium = modOptions().firstOrNull { call(it, "configId") == "mobium" }
        // Only the first of Mobium's pages is returned.
        return mobium?.let { (call(it, "pages") as List<*>).firstOrNull() }
    }

    /** The config id each mod registered, for diagnosis. */
    fun describe(): String = modOptions()
        .joinToString { call(it, "configId").toString() }

    /**
     * The stock `VideoSettingsScreen` on `page`, made by Sodium's own factory.
     */
    fun screen(parent: Screen, page: Any): Screen {
        val pageClass = Class.forName("$PACKAGE.config.structure.OptionPage")
        val screenClass = Class.forName("$PACKAGE.gui.VideoSettingsScreen")
        // createScreen is static, so it is invoked with a null receiver.
        return screenClass.getMethod("createScreen", Screen::class.java, pageClass).invoke(null, parent, page) as Screen
    }

    fun optionNames(): List<String> {
        val page = mobiumPage() ?: return emptyList()
        return (call(page, "groups") as List<*>).flatMap { group ->
            (call(group!!, "options") as List<*>).map { (call(it!!, "getName") as Component).string }
        }
    }

    fun hasStatusButton(): Boolean {
        val option = option(Identifier.fromNamespaceAndPath("mobium", "all_settings"))
        // Comparing the simple name needs no Sodium class to be loaded.
        return option?.javaClass?.simpleName == "ExternalButtonOption"
    }

    /**
     * Sets the option through Sodium's API and then applies all options.
     */
    fun setAndApply(id: Identifier, value: Boolean) {
        val option = option(id) ?: error("no Sodium option $id")
        call(option, "modifyValue", value)
        // modifyValue alone only stages the value. applyAllOptions makes it take effect, and a
        // missing config throws.
        call(config()!!, "applyAllOptions")
    }

    private fun option(id: Identifier): Any? = config()?.let { call(it, "getOption", id) }
}
