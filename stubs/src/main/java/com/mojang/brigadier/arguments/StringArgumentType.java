// Stand-in for Brigadier's StringArgumentType (com.mojang.brigadier.arguments): only what Mobium calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** One unquoted word, or the whole rest of the line. */
public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = greedy ? reader.getRemaining() : reader.readUnquotedString();
        // An empty word throws here; Brigadier's word() returns the empty string instead.
        if (word.isEmpty() && !greedy) throw new CommandSyntaxException("Expected a word", reader.getString(), start);
        reader.setCursor(start + word.length());
        return word;
    }
}
