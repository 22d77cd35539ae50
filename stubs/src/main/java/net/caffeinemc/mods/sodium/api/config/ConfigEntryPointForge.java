// Stand-in for Sodium's ConfigEntryPointForge (net.caffeinemc.mods.sodium.api.config): only what Mobium uses.
package net.caffeinemc.mods.sodium.api.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a config entry point for the Forge-family loaders, with its mod id; Fabric finds it through fabric.mod.json. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigEntryPointForge {
    String value();
}
