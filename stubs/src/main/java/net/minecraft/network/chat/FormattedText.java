// Stand-in for Minecraft's FormattedText (net.minecraft.network.chat): only what Mobium uses.
package net.minecraft.network.chat;

import java.util.Optional;

/** Text made of styled parts that can be visited in order. */
public interface FormattedText {
    /** Visits every part with its style merged over the given one; a non-empty result stops the visit. */
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    /** The plain text. */
    default String getString() {
        StringBuilder builder = new StringBuilder();
        visit((style, text) -> {
            builder.append(text);
            return Optional.empty();
        }, Style.EMPTY);
        return builder.toString();
    }

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String contents);
    }
}
