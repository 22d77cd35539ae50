// Stand-in for Brigadier's CommandDispatcher (com.mojang.brigadier): registers command trees, parses and runs lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Runs the first complete parse of the line; without one, throws the error that got furthest into it. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException[] furthest = new CommandSyntaxException[1];
        Match<S> match = walk(root, new StringReader(input), new HashMap<>(), furthest);
        if (match == null) throw furthest[0];
        return match.command.run(new CommandContext<>(match.arguments));
    }

    private record Match<S>(Command<S> command, Map<String, Object> arguments) {
    }

    private static void offer(CommandSyntaxException[] furthest, CommandSyntaxException e) {
        if (furthest[0] == null || e.getCursor() > furthest[0].getCursor()) furthest[0] = e;
    }

    /**
     * Children are tried depth-first in the order they were added, and the first branch that
     * reaches the end of the line wins; Brigadier instead tries only a matching literal when one
     * matches, otherwise the arguments, and picks the best of all parses.
     */
    private Match<S> walk(CommandNode<S> node, StringReader reader, Map<String, Object> arguments,
                          CommandSyntaxException[] furthest) {
        if (!reader.canRead()) {
            if (node.getCommand() != null) return new Match<>(node.getCommand(), arguments);
            offer(furthest, new CommandSyntaxException("Unknown or incomplete command", reader.getString(), reader.getCursor()));
            return null;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                offer(furthest, new CommandSyntaxException(
                    "Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor()));
                return null;
            }
            reader.skip();
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            reader.setCursor(start);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                if (!child.parse(reader, childArguments)) continue;
            } catch (CommandSyntaxException e) {
                offer(furthest, e);
                continue;
            }
            Match<S> match = walk(child, reader, childArguments, furthest);
            if (match != null) return match;
        }
        offer(furthest, new CommandSyntaxException("Unknown or incomplete command", reader.getString(), start));
        return null;
    }
}
