// Stand-in for Sodium's OptionPage (net.caffeinemc.mods.sodium.client.config.structure): a page of option groups.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public record OptionPage(Component name, List<OptionGroup> groups) {
    public OptionPage {
        groups = List.copyOf(groups);
    }

    /** The page as shown: its name, then each group's name and its options indented, one a line. */
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        lines.add(name.getString());
        for (OptionGroup group : groups) {
            if (group.name() != null) lines.add("  " + group.name().getString());
            for (Option option : group.options()) lines.add("    " + option.describe());
        }
        return lines;
    }

    /** The first option whose shown name equals name, ignoring case; null if none. */
    public Option findOption(String name) {
        for (OptionGroup group : groups) {
            for (Option option : group.options()) {
                if (option.getName().getString().equalsIgnoreCase(name.trim())) return option;
            }
        }
        return null;
    }
}
