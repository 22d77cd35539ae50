// Stand-in for Brigadier's ArgumentBuilder (com.mojang.brigadier.builder): only what Mobium calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<CommandNode<S>> arguments = new ArrayList<>();
    private Command<S> command;

    ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument.build());
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public CommandNode<S> build() {
        CommandNode<S> node = new CommandNode<>(name, type, command);
        // Same-named children replace each other here; Brigadier's addChild instead merges a
        // repeated node's command and children into the first.
        for (CommandNode<S> child : arguments) node.addChild(child);
        return node;
    }

    @SuppressWarnings("unchecked")
    T self() {
        return (T) this;
    }
}
