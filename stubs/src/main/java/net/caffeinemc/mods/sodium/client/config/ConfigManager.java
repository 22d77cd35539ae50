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

public final class ConfigManager {
    /** Null until Sodium has run the config entry points, so without Sodium installed. */
    public static ConfigManager CONFIG;

    private final List<ModOptions> modOptions;

    private ConfigManager(List<ModOptions> modOptions) {
        this.modOptions = modOptions;
    }

    /** Runs each `sodium:config_api_user` entry point with its own builder and sets CONFIG to the result. */
    public static void registerConfigs(List<?> entrypoints) {
        List<ModOptions> all = new ArrayList<>();
        for (Object entrypoint : entrypoints) {
            ConfigBuilder builder = new ConfigBuilder();
            ((ConfigEntryPoint) entrypoint).registerConfigLate(builder);
            all.addAll(builder.build());
        }
        CONFIG = new ConfigManager(all);
    }

    public List<ModOptions> getModOptions() {
        return modOptions;
    }

    public Option getOption(Identifier id) {
        for (Option option : options()) if (option.getId().equals(id)) return option;
        return null;
    }

    /** Writes every staged value through its binding, then calls each storage handler involved once. */
    public void applyAllOptions() {
        Set<StorageEventHandler> handlers = new LinkedHashSet<>();
        for (Option option : options()) {
            StorageEventHandler handler = option instanceof StatefulOption<?> stateful ? stateful.applyChanges() : null;
            if (handler != null) handlers.add(handler);
        }
        for (StorageEventHandler handler : handlers) handler.afterSave();
    }

    public void resetAllOptions() {
        for (Option option : options()) if (option instanceof StatefulOption<?> stateful) stateful.resetChanges();
    }

    private List<Option> options() {
        List<Option> options = new ArrayList<>();
        for (ModOptions mod : modOptions) {
            for (OptionPage page : mod.pages()) {
                for (OptionGroup group : page.groups()) options.addAll(group.options());
            }
        }
        return options;
    }
}
