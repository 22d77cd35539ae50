// Stand-in for Sodium's StorageEventHandler (net.caffeinemc.mods.sodium.api.config): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config;

/** Called once after applied option changes were written through their bindings. */
@FunctionalInterface
public interface StorageEventHandler {
    void afterSave();
}
