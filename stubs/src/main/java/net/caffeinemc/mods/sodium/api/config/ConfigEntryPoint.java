// Stand-in for Sodium's ConfigEntryPoint (net.caffeinemc.mods.sodium.api.config): the `sodium:config_api_user` entrypoint type.
package net.caffeinemc.mods.sodium.api.config;

import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;

public interface ConfigEntryPoint {
    void registerConfigLate(ConfigBuilder builder);
}
