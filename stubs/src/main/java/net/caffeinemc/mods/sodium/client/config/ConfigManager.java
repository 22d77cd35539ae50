// Stand-in for Sodium's ConfigManager (net.caffeinemc.mods.sodium.client.config): what the self-check reads by reflection.
package net.caffeinemc.mods.sodium.client.config;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.config.structure.OptionGroup;
import net.caffeinemc.mods.sodium.client.config.structure.OptionPage;
import net.caffeinemc.mods.sodium.client.config.structure.StatefulOption;
import net.minecraft.resources.Identifier;

/** Every mod's options as registered through Sodium's config API. */
public final class ConfigManager {
    /** Null until Sodium has run the config entry points, so without Sodium installed. */
    public static ConfigManager CONFIG;

    private final List<ModOptions> modOptions;

    private ConfigManager(List<ModOptions> modOptions) {
        this.modOptions = List.copyOf(modOptions);
    }

    /**
     * Runs each `sodium:config_api_user` entry point with its own builder and sets CONFIG to the result.
     * Called once by the launcher at start-up when Sodium is installed.
     */
    public static void registerConfigs(List<?> entrypoints) {
        List<ModOptions> all = new ArrayList<>();
        for (Object entrypoint : entrypoints) {
            if (!(entrypoint instanceof ConfigEntryPoint configEntryPoint)) {
                throw new IllegalArgumentException(entrypoint.getClass().getName() + " is no ConfigEntryPoint");
            }
            ConfigBuilder builder = new ConfigBuilder();
            configEntryPoint.registerConfigLate(builder);
            all.addAll(builder.build());
        }
        CONFIG = new ConfigManager(all);
    }

    public List<ModOptions> getModOptions() {
        return modOptions;
    }

    /** The option with that id on any page, or null. */
    public Option getOption(Identifier id) {
        for (ModOptions mod : modOptions) {
            for (OptionPage page : mod.pages()) {
                for (OptionGroup group : page.groups()) {
                    for (Option option : group.options()) {
                        if (option.getId().equals(id)) return option;
                    }
                }
            }
        }
        return null;
    }

    /** Writes every staged value through its binding, then calls each storage handler involved once. */
    public void applyAllOptions() {
        Set<StorageEventHandler> handlers = new LinkedHashSet<>();
        for (StatefulOption<?> option : statefulOptions()) {
            StorageEventHandler handler = option.applyChanges();
            if (handler != null) handlers.add(handler);
        }
        for (StorageEventHandler handler : handlers) handler.afterSave();
    }

    /** Drops every staged value. */
    public void resetAllOptions() {
        for (StatefulOption<?> option : statefulOptions()) option.resetChanges();
    }

    public boolean hasChanges() {
        for (StatefulOption<?> option : statefulOptions()) if (option.hasChanged()) return true;
        return false;
    }

    private List<StatefulOption<?>> statefulOptions() {
        List<StatefulOption<?>> options = new ArrayList<>();
        for (ModOptions mod : modOptions) {
            for (OptionPage page : mod.pages()) {
                for (OptionGroup group : page.groups()) {
                    for (Option option : group.options()) {
                        if (option instanceof StatefulOption<?> stateful) options.add(stateful);
                    }
                }
            }
        }
        return options;
    }
}
