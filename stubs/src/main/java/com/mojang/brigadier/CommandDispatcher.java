// Stand-in for Brigadier's CommandDispatcher (com.mojang.brigadier): registers command trees, parses and runs lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

/** Holds the command tree; a line (without the leading '/') is parsed against it and its command run. */
public final class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Parses the whole line and runs the command of the node it ends on. The first complete parse wins,
     * literals tried before arguments; without one, the error that got furthest into the line is thrown.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Furthest furthest = new Furthest();
        Match<S> match = walk(root, new StringReader(input), new HashMap<>(), furthest);
        if (match == null) throw furthest.error;
        return match.command.run(new CommandContext<>(source, input, match.arguments));
    }

    private record Match<S>(Command<S> command, Map<String, Object> arguments) {
    }

    /** The error furthest into the line; of equally far ones, the first. */
    private static final class Furthest {
        CommandSyntaxException error;

        void offer(CommandSyntaxException e) {
            if (error == null || e.getCursor() > error.getCursor()) error = e;
        }
    }

    private Match<S> walk(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, Furthest furthest) {
        if (!reader.canRead()) {
            if (node.getCommand() != null) return new Match<>(node.getCommand(), arguments);
            furthest.offer(new CommandSyntaxException("Unknown or incomplete command", reader.getString(), reader.getCursor()));
            return null;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                furthest.offer(new CommandSyntaxException(
                    "Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor()));
                return null;
            }
            reader.skip();
        }
        int start = reader.getCursor();
        if (node.getChildren().isEmpty()) {
            furthest.offer(new CommandSyntaxException("Incorrect argument for command", reader.getString(), start));
            return null;
        }
        for (CommandNode<S> child : node.getChildren()) {
            reader.setCursor(start);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
            } catch (CommandSyntaxException e) {
                // A literal that does not match is no error of its own; it only tells no branch fit.
                if (!(child instanceof LiteralCommandNode)) furthest.offer(e);
                continue;
            }
            Match<S> match = walk(child, reader, childArguments, furthest);
            if (match != null) return match;
        }
        furthest.offer(new CommandSyntaxException("Unknown or incomplete command", reader.getString(), start));
        return null;
    }
}
