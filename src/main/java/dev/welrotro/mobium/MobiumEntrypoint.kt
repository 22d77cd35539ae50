package dev.welrotro.mobium

import dev.welrotro.mobium.bench.BenchCommand
import dev.welrotro.mobium.debug.DebugLines
import dev.welrotro.mobium.debug.ModuleLines
import dev.welrotro.mobium.mixins.DebugScreenEntriesAccessor
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper
import net.fabricmc.loader.api.FabricLoader

/**
 * # The Mobium entrypoint
 *
 * The one class Fabric loads. It bootstraps [Mobium] from its config file and registers the pieces Fabric
 * makes us register explicitly: the client-started hook, the bench command, the debug screen rows, and
 * the keymappings.
 */
object MobiumEntrypoint : ClientModInitializer {
    /**
     * The config lives in the loader's config directory as mobium.json. Bootstrapping happens
     * before any hook below is registered, so every later callback runs against a bootstrapped
     * Mobium.
     */
    override fun onInitializeClient() {
        val config = FabricLoader.getInstance().configDir.resolve("mobium.json")
        Mobium.bootstrap(config)
        ClientLifecycleEvents.CLIENT_STARTED.register { Mobium.onClientStarted() }
        // The tree is rebuilt on each registration event, so the development-only group follows
        // Compat.isDevelopment at that moment.
        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ -> dispatcher.register(BenchCommand.create<FabricClientCommandSource>()) }

        // Each row is registered under its own ID through the accessor mixin.
        DebugScreenEntriesAccessor.`mobium$register`(DebugLines.ID, DebugLines)
        DebugScreenEntriesAccessor.`mobium$register`(ModuleLines.ID, ModuleLines)

        // Registered once, at startup, before any screen asks for them.
        MobiumKeys.ALL.forEach(KeyMappingHelper::registerKeyMapping)
    }
}
