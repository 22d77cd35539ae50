// Stand-in for Sodium's StatefulOption (net.caffeinemc.mods.sodium.client.config.structure): an option holding a value.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** modifyValue only stages a value; applyChanges writes it through the binding. */
public abstract class StatefulOption<V> extends Option {
    private final StorageEventHandler storage;
    private final Consumer<V> save;
    private final Supplier<V> load;
    private V pending;

    protected StatefulOption(Identifier id, Component name, Component tooltip, StorageEventHandler storage,
                             Consumer<V> save, Supplier<V> load) {
        super(id, name, tooltip);
        this.storage = storage;
        this.save = save;
        this.load = load;
    }

    /** Stages value; staging the stored value again drops the change. */
    public void modifyValue(V value) {
        pending = Objects.equals(value, load.get()) ? null : value;
    }

    /** The staged value, or else the stored one. */
    public V getValue() {
        return pending != null ? pending : load.get();
    }

    public boolean hasChanged() {
        return pending != null;
    }

    /** Writes the staged value through the binding and returns the handler to call, or null without a change. */
    public StorageEventHandler applyChanges() {
        if (pending == null) return null;
        save.accept(pending);
        pending = null;
        return storage;
    }

    public void resetChanges() {
        pending = null;
    }

    /** The value as the screen shows it. */
    public abstract String format(V value);

    /** Parses what a user typed (the shown form, or a plain value); throws IllegalArgumentException. */
    public abstract V parse(String text);

    /** The value after a click; null when a click does not change it. */
    public abstract V next(V value);
}
