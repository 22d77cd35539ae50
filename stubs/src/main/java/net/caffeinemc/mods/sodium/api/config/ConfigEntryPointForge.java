// Stand-in for Sodium's ConfigEntryPointForge (net.caffeinemc.mods.sodium.api.config): only what Mobium uses.
package net.caffeinemc.mods.sodium.api.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigEntryPointForge {
    String value();
}
