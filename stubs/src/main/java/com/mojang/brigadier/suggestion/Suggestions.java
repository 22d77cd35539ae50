// Stand-in for Brigadier's Suggestions (com.mojang.brigadier.suggestion): only what Mobium calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for an argument. */
public final class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
