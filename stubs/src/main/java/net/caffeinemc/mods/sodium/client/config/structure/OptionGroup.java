// Stand-in for Sodium's OptionGroup (net.caffeinemc.mods.sodium.client.config.structure): a named block of options.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.List;
import net.minecraft.network.chat.Component;

public record OptionGroup(Component name, List<Option> options) {
}
