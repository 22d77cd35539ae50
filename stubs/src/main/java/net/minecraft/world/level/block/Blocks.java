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
import org.jspecify.annotations.Nullable;

/**
 * Known blocks carry their properties, block entity type and light; any other id names a plain
 * full block without properties, made on first use.
 */
public final class Blocks {
    private static final Map<Identifier, Block> REGISTRY = new ConcurrentHashMap<>();

    private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry",
        "bamboo", "crimson", "warped", "pale_oak"};
    private static final String[] COLOURS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
        "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};
    private static final String[] HEADS = {"skeleton_skull", "wither_skeleton_skull", "zombie_head", "player_head",
        "creeper_head", "dragon_head", "piglin_head"};

    public static final Block AIR = register(new Block(id("air"), null, 0, true, List.of()));
    public static final Block CAVE_AIR = register(new Block(id("cave_air"), null, 0, true, List.of()));
    public static final Block VOID_AIR = register(new Block(id("void_air"), null, 0, true, List.of()));
    public static final Block BEDROCK = plain("bedrock");
    public static final Block DIRT = plain("dirt");
    public static final Block GRASS_BLOCK = plain("grass_block");
    public static final Block STONE = plain("stone");
    public static final Block CHEST = register(new ChestBlock(id("chest"), BlockEntityTypes.CHEST));
    public static final Block TRAPPED_CHEST = register(new ChestBlock(id("trapped_chest"), BlockEntityTypes.TRAPPED_CHEST));
    public static final Block ENDER_CHEST = block("ender_chest", BlockEntityTypes.ENDER_CHEST, 7,
        BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.WATERLOGGED);
    public static final Block SHULKER_BOX = block("shulker_box", BlockEntityTypes.SHULKER_BOX, 0, BlockStateProperties.FACING);
    public static final Block DECORATED_POT = block("decorated_pot", BlockEntityTypes.DECORATED_POT, 0,
        BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.CRACKED, BlockStateProperties.WATERLOGGED);
    public static final Block LIGHT = block("light", null, 0, BlockStateProperties.LEVEL, BlockStateProperties.WATERLOGGED);

    static {
        for (String colour : COLOURS) block(colour + "_shulker_box", BlockEntityTypes.SHULKER_BOX, 0, BlockStateProperties.FACING);
        for (String wood : WOODS) {
            block(wood + "_sign", BlockEntityTypes.SIGN, 0, BlockStateProperties.ROTATION_16, BlockStateProperties.WATERLOGGED);
            block(wood + "_wall_sign", BlockEntityTypes.SIGN, 0, BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.WATERLOGGED);
            block(wood + "_hanging_sign", BlockEntityTypes.HANGING_SIGN, 0, BlockStateProperties.ROTATION_16,
                BlockStateProperties.ATTACHED, BlockStateProperties.WATERLOGGED);
            block(wood + "_wall_hanging_sign", BlockEntityTypes.HANGING_SIGN, 0, BlockStateProperties.HORIZONTAL_FACING,
                BlockStateProperties.WATERLOGGED);
            block(wood + "_shelf", BlockEntityTypes.SHELF, 0, BlockStateProperties.HORIZONTAL_FACING,
                BlockStateProperties.POWERED, BlockStateProperties.WATERLOGGED);
        }
        for (String head : HEADS) {
            block(head, BlockEntityTypes.SKULL, 0, BlockStateProperties.ROTATION_16, BlockStateProperties.POWERED);
            block(head.replace("_skull", "_wall_skull").replace("_head", "_wall_head"), BlockEntityTypes.SKULL, 0,
                BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.POWERED);
        }
        for (String glowing : new String[]{"glowstone", "sea_lantern", "shroomlight", "beacon", "ochre_froglight",
            "verdant_froglight", "pearlescent_froglight", "jack_o_lantern"}) {
            block(glowing, null, 15);
        }
        block("lantern", null, 15, BlockStateProperties.WATERLOGGED);
        block("soul_lantern", null, 10, BlockStateProperties.WATERLOGGED);
        block("torch", null, 14);
        block("wall_torch", null, 14, BlockStateProperties.HORIZONTAL_FACING);
        block("end_rod", null, 14, BlockStateProperties.FACING);
        block("redstone_lamp", null, 15, BlockStateProperties.LIT);
        block("campfire", null, 15, BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.LIT, BlockStateProperties.WATERLOGGED);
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

    private static Block plain(String path) {
        return register(new Block(id(path), null, 0, false, List.of()));
    }

    private static Block block(String path, @Nullable BlockEntityType<?> type, int light, Property<?>... properties) {
        return register(new Block(id(path), type, light, false, List.of(properties)));
    }

    /** The block with this id; an id not known here names a plain full block. */
    public static Block byId(Identifier id) {
        return REGISTRY.computeIfAbsent(id, key -> new Block(key, null, 0, false, List.of()));
    }

    /** The block with this id if it is one of the known blocks. */
    public static @Nullable Block getKnown(Identifier id) {
        return REGISTRY.get(id);
    }
}
