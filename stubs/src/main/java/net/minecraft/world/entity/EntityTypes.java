// Stand-in for Minecraft's EntityTypes (net.minecraft.world.entity): the types Mobium caches and the player.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.GlowItemFrame;
import net.minecraft.world.entity.decoration.ItemFrame;

public final class EntityTypes {
    /**
     * Holds only the six types registered below, so byId gives null for any other id, such as
     * minecraft:pig, which is a known type in Minecraft.
     */
    private static final Map<Identifier, EntityType<?>> REGISTRY = new HashMap<>();

    public static final EntityType<LocalPlayer> PLAYER = register("player", LocalPlayer::new);
    public static final EntityType<ItemFrame> ITEM_FRAME = register("item_frame", ItemFrame::new);
    public static final EntityType<GlowItemFrame> GLOW_ITEM_FRAME = register("glow_item_frame", GlowItemFrame::new);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new);
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = register("block_display", Display.BlockDisplay::new);
    public static final EntityType<Display.ItemDisplay> ITEM_DISPLAY = register("item_display", Display.ItemDisplay::new);

    private EntityTypes() {
    }

    private static <T extends Entity> EntityType<T> register(String path, java.util.function.BiFunction<EntityType<T>, net.minecraft.world.level.Level, T> factory) {
        EntityType<T> type = new EntityType<>(Identifier.withDefaultNamespace(path), factory);
        REGISTRY.put(type.getId(), type);
        return type;
    }

    public static EntityType<?> byId(Identifier id) {
        return REGISTRY.get(id);
    }
}
