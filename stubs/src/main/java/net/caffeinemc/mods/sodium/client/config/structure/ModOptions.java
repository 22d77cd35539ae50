// Stand-in for Sodium's ModOptions (net.caffeinemc.mods.sodium.client.config.structure): one mod's registered pages.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.List;

public record ModOptions(String configId, List<OptionPage> pages) {
}
