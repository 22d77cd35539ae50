// Stand-in for Brigadier's SuggestionsBuilder (com.mojang.brigadier.suggestion): only what Mobium calls.
package com.mojang.brigadier.suggestion;

import java.util.concurrent.CompletableFuture;

/** Nothing offers completions here, so suggestions are dropped. */
public final class SuggestionsBuilder {
    public SuggestionsBuilder suggest(String text) {
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions());
    }
}
