// Stand-in for Brigadier's CommandSyntaxException (com.mojang.brigadier.exceptions): a parse or run error with its message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }

    /** The message, then up to ten characters of input before the error and a marker, as chat shows it. */
    @Override
    public String getMessage() {
        String before = input.substring(Math.max(0, cursor - 10), cursor);
        return super.getMessage() + " at position " + cursor + ": " + (cursor > 10 ? "..." : "") + before + "<--[HERE]";
    }
}
