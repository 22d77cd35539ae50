// Stand-in for Sodium's StatefulOption (net.caffeinemc.mods.sodium.client.config.structure): an option holding a value.
package net.caffeinemc.mods.sodium.client.config.structure;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * modifyValue only stages a value; applyChanges writes it through the binding. format gives the shown value, parse
 * reads a typed one (throwing IllegalArgumentException), next gives the value after a click (null: none).
 */
public final class StatefulOption<V> extends Option {
    private final StorageEventHandler storage;
    private final Consumer<V> save;
    private final Supplier<V> load;
    private final Function<V, String> format;
    private final Function<String, V> parse;
    private final UnaryOperator<V> next;
    private V pending;

    public StatefulOption(Identifier id, Component name, Component tooltip, StorageEventHandler storage, Consumer<V> save,
                          Supplier<V> load, Function<V, String> format, Function<String, V> parse, UnaryOperator<V> next) {
        super(id, name, tooltip);
        this.storage = storage;
        this.save = save;
        this.load = load;
        this.format = format;
        this.parse = parse;
        this.next = next;
    }

    /** Stages value; staging the stored value again drops the change. */
    public void modifyValue(V value) {
        pending = Objects.equals(value, load.get()) ? null : value;
    }

    /** The staged value, or else the stored one. */
    private V getValue() {
        return pending != null ? pending : load.get();
    }

    /** "Name: value", with a trailing " *" while a change is staged. */
    public String label() {
        return getName().getString() + ": " + format.apply(getValue()) + (pending != null ? " *" : "");
    }

    public void set(String text) {
        modifyValue(parse.apply(text));
    }

    /** Stages the value after a click; false when a click does not change it. */
    public boolean click() {
        V value = next.apply(getValue());
        if (value != null) modifyValue(value);
        return value != null;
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
}
