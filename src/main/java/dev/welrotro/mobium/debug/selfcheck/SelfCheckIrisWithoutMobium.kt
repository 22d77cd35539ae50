/*
 * Loads the bench world with Mobium's config set to disabled, renders the cache_gallery scene
 * under the first shader pack that IrisCheck finds, and checks that the static cache stayed
 * inactive. Each yielded SelfCheck.Wait either waits for a condition or lets a number of ticks
 * pass, so the scene runs only as far as whoever iterates the sequence advances it. The config is
 * saved before disabling and reapplied before disconnecting, and the run ends back on the title
 * screen with SelfCheck.finish.
 */
package dev.welrotro.mobium.debug.selfcheck

import dev.welrotro.mobium.cache.StaticCache
import dev.welrotro.mobium.config.Config
import dev.welrotro.mobium.config.applyConfig
import dev.welrotro.mobium.config.config
import dev.welrotro.mobium.core.Compat
import dev.welrotro.mobium.core.CompatMod
import dev.welrotro.mobium.core.IrisCompat
import dev.welrotro.mobium.core.Module
import dev.welrotro.mobium.core.ModuleStates

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.client.multiplayer.ClientLevel

internal suspend fun SequenceScope<SelfCheck.Wait>.irisSteps(minecraft: Minecraft) {
    SelfCheck.snapshotOptions(minecraft)
    with(SelfCheck) { titleScreen(minecraft) }
    // Saved before applyConfig replaces the active config, so that it can be reapplied once the
    // scene is done.
    val saved = config.deepCopy()
    applyConfig(Config(enabled = false))

    minecraft.createWorldOpenFlows().openWorld("Mobium Bench") {}
    yield(SelfCheck.until("world loaded", 180) {
        minecraft.level != null && minecraft.player != null && minecraft.gui.screen() == null
    })
    yield(SelfCheck.ticks(40))

    // Mobium is disabled while the shader pack renders the scene.
    if (with(SelfCheck) { buildScene(minecraft, "cache_gallery") } && Compat.isLoaded(CompatMod.IRIS)) {
        val zip = IrisCheck.firstPack()
        if (zip == null) {
            SelfCheck.check("shader pack present", false, "no zip in shaderpacks/")
        } else {
            // select returns a function that undoes the pack selection, and that function is
            // called after the screenshot.
            val restore = IrisCheck.select(zip, mapOf("TAA_DEFINE" to "0", "CLOUD_SPEED_MULT" to "0"))
            yield(SelfCheck.until("shader pack $zip in use", 120) { IrisCompat.isShaderPackInUse() })
            // At 20 ticks per second, 400 ticks is the 20 s named in the check below.
            yield(SelfCheck.ticks(400))

            // Passes only while StaticCache.active is false, and the module status text is
            // attached as the detail.
            SelfCheck.check(
                "shader pack $zip rendered for 20 s with Mobium off",
                !StaticCache.active,
                ModuleStates.status(Module.STATIC_CACHE).describe(),
            )
            SelfCheck.screenshot(minecraft, "iris-without-mobium")
            yield(SelfCheck.until("screenshot iris-without-mobium", 10) { SelfCheck.shotDone })

            restore()
            yield(SelfCheck.until("shader pack off", 120) { !IrisCompat.isShaderPackInUse() })
        }
    }

    // Restore the saved config, then leave the world.
    applyConfig(saved)
    minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE)
    yield(SelfCheck.until("back on the title screen", 120) {
        minecraft.level == null && minecraft.gui.screen() is TitleScreen
    })
    SelfCheck.finish(minecraft)
}
