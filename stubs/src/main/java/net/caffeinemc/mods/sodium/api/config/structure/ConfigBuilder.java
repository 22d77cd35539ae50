// Stand-in for Sodium's ConfigBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.minecraft.resources.Identifier;

/** Handed to one entry point; makes the builders and collects the mod options it registers. */
public final class ConfigBuilder {
    private final List<ModOptionsBuilder> registered = new ArrayList<>();

    public ModOptionsBuilder registerModOptions(String configId) {
        ModOptionsBuilder options = new ModOptionsBuilder(configId);
        registered.add(options);
        return options;
    }

    public OptionPageBuilder createOptionPage() {
        return new OptionPageBuilder();
    }

    public OptionGroupBuilder createOptionGroup() {
        return new OptionGroupBuilder();
    }

    public BooleanOptionBuilder createBooleanOption(Identifier id) {
        return new BooleanOptionBuilder(id);
    }

    public IntegerOptionBuilder createIntegerOption(Identifier id) {
        return new IntegerOptionBuilder(id);
    }

    public <E extends Enum<E>> EnumOptionBuilder<E> createEnumOption(Identifier id, Class<E> type) {
        return new EnumOptionBuilder<>(id, type);
    }

    public ExternalButtonOptionBuilder createExternalButtonOption(Identifier id) {
        return new ExternalButtonOptionBuilder(id);
    }

    /** Builds every registered mod's options; called by Sodium after the entry point returns. */
    public List<ModOptions> build() {
        List<ModOptions> built = new ArrayList<>();
        for (ModOptionsBuilder options : registered) built.add(options.build());
        return built;
    }
}
