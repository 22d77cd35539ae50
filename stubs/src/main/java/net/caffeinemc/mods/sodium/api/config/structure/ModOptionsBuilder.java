// Stand-in for Sodium's ModOptionsBuilder (net.caffeinemc.mods.sodium.api.config.structure): only what Mobium calls.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.OptionPage;

public final class ModOptionsBuilder {
    private final String configId;
    private final List<OptionPageBuilder> pages = new ArrayList<>();

    ModOptionsBuilder(String configId) {
        this.configId = configId;
    }

    public ModOptionsBuilder addPage(OptionPageBuilder page) {
        pages.add(page);
        return this;
    }

    ModOptions build() {
        List<OptionPage> built = new ArrayList<>();
        for (OptionPageBuilder page : pages) built.add(page.build());
        return new ModOptions(configId, built);
    }
}
