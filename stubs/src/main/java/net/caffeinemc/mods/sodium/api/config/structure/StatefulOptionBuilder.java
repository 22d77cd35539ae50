// Stand-in for Sodium's StatefulOptionBuilder (net.caffeinemc.mods.sodium.api.config.structure): options that hold a value.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.minecraft.resources.Identifier;

public abstract class StatefulOptionBuilder<V, B extends StatefulOptionBuilder<V, B>> extends OptionBuilder<B> {
    protected StorageEventHandler storage;
    protected Consumer<V> save;
    protected Supplier<V> load;

    protected StatefulOptionBuilder(Identifier id) {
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
}
