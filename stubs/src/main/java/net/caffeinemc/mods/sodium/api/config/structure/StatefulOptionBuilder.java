// Stand-in for Sodium's StatefulOptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): options that hold a value.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.caffeinemc.mods.sodium.client.config.structure.StatefulOption;
import net.minecraft.resources.Identifier;

public abstract class StatefulOptionBuilder<V, B extends StatefulOptionBuilder<V, B>> extends OptionBuilder<B> {
    private StorageEventHandler storage;
    private Consumer<V> save;
    private Supplier<V> load;

    StatefulOptionBuilder(Identifier id) {
        super(id);
    }

    public B setStorageHandler(StorageEventHandler storage) {
        this.storage = storage;
        return getThis();
    }

    /** Nothing resets to defaults here, so the default is not kept. */
    public B setDefaultValue(V value) {
        return getThis();
    }

    /** save writes an applied value; load reads the current one. */
    public B setBinding(Consumer<V> save, Supplier<V> load) {
        this.save = save;
        this.load = load;
        return getThis();
    }

    StatefulOption<V> build(Function<V, String> format, Function<String, V> parse, UnaryOperator<V> next) {
        return new StatefulOption<>(id, name, tooltip, storage, save, load, format, parse, next);
    }
}
