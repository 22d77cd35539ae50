// Stand-in for Minecraft's BlockEntityTypes (net.minecraft.world.level.block.entity): only the types Mobium caches.
package net.minecraft.world.level.block.entity;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityTypes {
    public static final BlockEntityType<ChestBlockEntity> CHEST = type("chest", ChestBlockEntity::new);
    public static final BlockEntityType<TrappedChestBlockEntity> TRAPPED_CHEST = type("trapped_chest", TrappedChestBlockEntity::new);
    public static final BlockEntityType<EnderChestBlockEntity> ENDER_CHEST = type("ender_chest", EnderChestBlockEntity::new);
    public static final BlockEntityType<ShulkerBoxBlockEntity> SHULKER_BOX = type("shulker_box", ShulkerBoxBlockEntity::new);
    public static final BlockEntityType<SignBlockEntity> SIGN = type("sign", SignBlockEntity::new);
    public static final BlockEntityType<HangingSignBlockEntity> HANGING_SIGN = type("hanging_sign", HangingSignBlockEntity::new);
    public static final BlockEntityType<SkullBlockEntity> SKULL = type("skull", SkullBlockEntity::new);
    public static final BlockEntityType<DecoratedPotBlockEntity> DECORATED_POT = type("decorated_pot", DecoratedPotBlockEntity::new);
    public static final BlockEntityType<ShelfBlockEntity> SHELF = type("shelf", ShelfBlockEntity::new);

    private BlockEntityTypes() {
    }

    private static <T extends BlockEntity> BlockEntityType<T> type(String path, BiFunction<BlockPos, BlockState, T> factory) {
        return new BlockEntityType<>(Identifier.withDefaultNamespace(path), factory);
    }
}
