// Stand-in for Minecraft's Blocks (net.minecraft.world.level.block): the blocks of the stand-in world, looked up by id.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/** Known blocks carry their properties, block entity type and light; any other id names a plain full block. */
public final class Blocks {
    /**
     * Minecraft's block registry gives air for an unknown id. In this stub each unknown id gets
     * its own new plain block with no properties, created once and cached by id.
     */
    private static final Map<Identifier, Block> REGISTRY = new ConcurrentHashMap<>();

    public static final Block AIR = register(new Block(id("air"), null, 0, true, List.of()));
    public static final Block BEDROCK = byId(id("bedrock"));

    static {
        register(new ChestBlock(id("chest"), BlockEntityTypes.CHEST));
        register(new ChestBlock(id("trapped_chest"), BlockEntityTypes.TRAPPED_CHEST));
        // Only the properties listed here exist. Minecraft's versions of several of these blocks
        // carry more, such as waterlogged on chests and signs.
        block("ender_chest", BlockEntityTypes.ENDER_CHEST, 7, BlockStateProperties.HORIZONTAL_FACING);
        block("shulker_box", BlockEntityTypes.SHULKER_BOX, 0, BlockStateProperties.FACING);
        block("decorated_pot", BlockEntityTypes.DECORATED_POT, 0, BlockStateProperties.HORIZONTAL_FACING);
        block("oak_sign", BlockEntityTypes.SIGN, 0, BlockStateProperties.ROTATION_16);
        block("oak_wall_sign", BlockEntityTypes.SIGN, 0, BlockStateProperties.HORIZONTAL_FACING);
        block("oak_hanging_sign", BlockEntityTypes.HANGING_SIGN, 0, BlockStateProperties.ROTATION_16);
        block("oak_shelf", BlockEntityTypes.SHELF, 0, BlockStateProperties.HORIZONTAL_FACING);
        for (String head : new String[]{"skeleton_skull", "wither_skeleton_skull", "zombie_head", "player_head",
            "creeper_head", "dragon_head", "piglin_head"}) {
            block(head, BlockEntityTypes.SKULL, 0, BlockStateProperties.ROTATION_16);
        }
    }

    private Blocks() {
    }

    private static Identifier id(String path) {
        return Identifier.withDefaultNamespace(path);
    }

    private static Block register(Block block) {
        REGISTRY.put(block.getId(), block);
        return block;
    }

    private static void block(String path, BlockEntityType<?> type, int light, Property<?>... properties) {
        register(new Block(id(path), type, light, false, List.of(properties)));
    }

    /** The block with this id; an id not known here names a plain full block. */
    public static Block byId(Identifier id) {
        return REGISTRY.computeIfAbsent(id, key -> new Block(key, null, 0, false, List.of()));
    }
}
