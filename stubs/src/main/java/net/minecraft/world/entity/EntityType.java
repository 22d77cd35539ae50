// Stand-in for Minecraft's EntityType (net.minecraft.world.entity): only what Mobium and the world stand-in use.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    private final Identifier id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(Identifier id, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public Identifier getId() {
        return id;
    }

    public T create(Level level) {
        return factory.apply(this, level);
    }

    /** The id without the minecraft namespace, e.g. "item_frame". */
    public String toShortString() {
        return id.getPath();
    }
}
