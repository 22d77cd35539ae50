// Stand-in for Sodium's StatefulOption (net.caffeinemc.mods.sodium.client.config.structure): an option holding a value.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A value read through its binding. modifyValue only stages a new value; applying writes it through the binding,
 * after which the option's storage handler is called (once per handler, by ConfigManager.applyAllOptions).
 */
public abstract class StatefulOption<V> extends Option {
    private final StorageEventHandler storage;
    private final V defaultValue;
    private final Consumer<V> save;
    private final Supplier<V> load;
    private V pending;

    protected StatefulOption(Identifier id, Component name, Component tooltip, StorageEventHandler storage,
                             V defaultValue, Consumer<V> save, Supplier<V> load) {
        super(id, name, tooltip);
        this.storage = storage;
        this.defaultValue = defaultValue;
        this.save = save;
        this.load = load;
    }

    /** Stages value; staging the stored value again drops the change. */
    public void modifyValue(V value) {
        if (!isValid(value)) throw new IllegalArgumentException(value + " is not a valid value of " + getId());
        pending = Objects.equals(value, load.get()) ? null : value;
    }

    /** The staged value, or else the stored one. */
    public V getValue() {
        return pending != null ? pending : load.get();
    }

    public V getDefaultValue() {
        return defaultValue;
    }

    public boolean hasChanged() {
        return pending != null;
    }

    /** Writes the staged value through the binding and returns the handler to call, or null without a change. */
    public StorageEventHandler applyChanges() {
        if (pending == null) return null;
        V value = pending;
        pending = null;
        save.accept(value);
        return storage;
    }

    public void resetChanges() {
        pending = null;
    }

    protected boolean isValid(V value) {
        return value != null;
    }

    /** The value as the screen shows it. */
    public abstract String format(V value);

    /** Parses what a user typed (the shown form, or a plain value); throws IllegalArgumentException. */
    public abstract V parse(String text);

    /** The value after a click: the next one for toggles and cycles; null when a click does not change it. */
    public abstract V next(V value);

    @Override
    public String describe() {
        return getName().getString() + ": " + format(getValue()) + (hasChanged() ? " *" : "");
    }
}
