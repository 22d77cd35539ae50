// Stand-in for DataFixerUpper's Codec (com.mojang.serialization): only what Mobium calls.
package com.mojang.serialization;

import java.util.function.Function;

/** A value's serialized form; only the integer codec and its mapping are used, and nothing is encoded here. */
public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
    };

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Codec<>() {
        };
    }
}
