// Stand-in for Sodium's OptionPage (net.caffeinemc.mods.sodium.client.config.structure): a page of option groups.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.List;
import net.minecraft.network.chat.Component;

public record OptionPage(Component name, List<OptionGroup> groups) {
}
