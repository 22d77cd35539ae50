// Stand-in for Brigadier's CommandContext (com.mojang.brigadier.context): only what Mobium calls.
package com.mojang.brigadier.context;

import java.util.Map;

/** The parsed arguments of one command line; Mobium's commands never read the source. */
public final class CommandContext<S> {
    private final Map<String, Object> arguments;

    public CommandContext(Map<String, Object> arguments) {
        this.arguments = arguments;
    }

    public <V> V getArgument(String name, Class<V> type) {
        return type.cast(arguments.get(name));
    }
}
