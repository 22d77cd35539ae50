// Stand-in for Minecraft's BlockEntityTypes (net.minecraft.world.level.block.entity): only the types Mobium caches.
package net.minecraft.world.level.block.entity;

/**
 * Minecraft keeps these constants on BlockEntityType itself, each built with the blocks it is
 * valid for. Here a type holds only its factory.
 */
public final class BlockEntityTypes {
    public static final BlockEntityType<ChestBlockEntity> CHEST = new BlockEntityType<>(ChestBlockEntity::new);
    public static final BlockEntityType<TrappedChestBlockEntity> TRAPPED_CHEST = new BlockEntityType<>(TrappedChestBlockEntity::new);
    public static final BlockEntityType<EnderChestBlockEntity> ENDER_CHEST = new BlockEntityType<>(EnderChestBlockEntity::new);
    public static final BlockEntityType<ShulkerBoxBlockEntity> SHULKER_BOX = new BlockEntityType<>(ShulkerBoxBlockEntity::new);
    public static final BlockEntityType<SignBlockEntity> SIGN = new BlockEntityType<>(SignBlockEntity::new);
    public static final BlockEntityType<HangingSignBlockEntity> HANGING_SIGN = new BlockEntityType<>(HangingSignBlockEntity::new);
    public static final BlockEntityType<SkullBlockEntity> SKULL = new BlockEntityType<>(SkullBlockEntity::new);
    public static final BlockEntityType<DecoratedPotBlockEntity> DECORATED_POT = new BlockEntityType<>(DecoratedPotBlockEntity::new);
    public static final BlockEntityType<ShelfBlockEntity> SHELF = new BlockEntityType<>(ShelfBlockEntity::new);

    private BlockEntityTypes() {
    }
}
