// Stand-in for Minecraft's Commands (net.minecraft.commands): runs the server commands the benchmark datapack and Mobium send.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

/**
 * Runs, with absolute coordinates only: function ns:name; setblock x y z block; fill x1 y1 z1 x2 y2 z2 block
 * (block = id[props]{data}); summon id x y z {data}; tp target x y z [yaw pitch]; kill target;
 * data merge entity target {data}; tick freeze|unfreeze; execute as uuid run command. Targets: @p, @s, @e[type=(!)id], a UUID.
 */
public class Commands {
    /** Runs one command line (a leading slash is dropped); returns its result, 0 when it failed. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            return perform(source, command.startsWith("/") ? command.substring(1) : command);
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("Command failed: " + command + ": " + e.getMessage()));
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private int perform(CommandSourceStack source, String line) {
        // Minecraft parses commands with Brigadier, but this stub splits on single spaces, so
        // quoted arguments or doubled spaces shift every later word.
        String[] w = line.split(" ");
        switch (w[0]) {
            case "function": {
                for (String l : source.getServer().getFunction(Identifier.parse(w[1]))) if (!l.isBlank() && !l.startsWith("#")) performPrefixedCommand(source.withSuppressedOutput(), l.strip());
                return 1;
            }
            case "setblock": return place(source.getLevel(), pos(w, 1), pos(w, 1), line.split(" ", 5)[4]);
            case "fill": return place(source.getLevel(), pos(w, 1), pos(w, 4), line.split(" ", 8)[7]);
            case "summon": {
                w = line.split(" ", 6);
                Level level = source.getServer().shared().clientLevel();
                Entity entity = EntityTypes.byId(Identifier.parse(w[1])).create(level);
                entity.snapTo(vec(w, 2), 0f, 0f);
                if (w.length > 5) entity.load((Map<String, Object>) TagParser.parse(w[5]));
                level.addFreshEntity(entity);
                return 1;
            }
            case "tp":
                for (Entity e : select(source, w[1])) {
                    e.snapTo(vec(w, 2), w.length > 5 ? Float.parseFloat(w[5]) : e.getYRot(), w.length > 6 ? Float.parseFloat(w[6]) : e.getXRot());
                }
                return 1;
            case "kill":
                // Minecraft's kill calls kill, so players die and may respawn, but the stub
                // discards every match, players included.
                for (Entity e : select(source, w[1])) e.discard();
                return 1;
            case "data":
                for (Entity e : select(source, w[3])) e.load((Map<String, Object>) TagParser.parse(line.split(" ", 5)[4]));
                return 1;
            case "tick":
                // Any other word here, such as rate or step, unfreezes the tick, whereas Minecraft
                // runs that tick subcommand.
                source.getServer().setTickFrozen(w[1].equals("freeze"));
                return 1;
            case "execute":
                // Only the form "execute as target run command" is read, and words 1 and 3 are not
                // checked, so another execute subcommand is run as "as".
                for (Entity e : select(source, w[2])) perform(source.withEntity(e), line.split(" ", 5)[4]);
                return 1;
        }
        throw new IllegalArgumentException("Unknown or incomplete command");
    }

    /** Sets every block from a to b to the block input "id[props]{data}"; the data goes to the block entity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int place(ServerLevel level, BlockPos a, BlockPos b, String input) {
        int brace = input.indexOf('{');
        String head = brace < 0 ? input : input.substring(0, brace);
        int bracket = head.indexOf('[');
        Block block = Blocks.byId(Identifier.parse(bracket < 0 ? head : head.substring(0, bracket)));
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String pair : head.substring(bracket + 1, head.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                Property property = block.getProperties().stream().filter(p -> p.getName().equals(kv[0])).findFirst().orElseThrow();
                state = state.setValue(property, (Comparable) property.getValue(kv[1]).orElseThrow());
            }
        }
        Map<String, Object> tag = brace < 0 ? null : (Map<String, Object>) TagParser.parse(input.substring(brace));
        // Minecraft's fill refuses volumes over its block limit, but this stub sets every block
        // between the corners, whatever the size.
        for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++) {
            for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++) {
                for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    level.setBlock(pos, state, 2);
                    BlockEntity blockEntity = level.getBlockEntity(pos);
                    if (tag != null && blockEntity != null) blockEntity.loadWithComponents(tag);
                }
            }
        }
        return 1;
    }

    /** The entities a target picks. */
    private static List<Entity> select(CommandSourceStack source, String target) {
        boolean not = target.startsWith("@e[type=!");
        String type = target.startsWith("@e[type=") ? target.substring(not ? 9 : 8, target.length() - 1) : null;
        List<Entity> found = new ArrayList<>();
        for (Entity e : source.getLevel().getAllEntities()) {
            // Minecraft's @p picks only the player nearest the source, and @e selectors take more
            // filters, but here @p matches every LocalPlayer and only one type filter is read.
            boolean match = type != null ? (e.getType() == EntityTypes.byId(Identifier.parse(type))) != not
                : target.equals("@s") ? e == source.getEntity() : target.equals("@p") ? e instanceof LocalPlayer
                : target.equals(e.getUUID().toString());
            if (match) found.add(e);
        }
        return found;
    }

    private static BlockPos pos(String[] w, int i) {
        return BlockPos.containing(Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
    }

    /** An entity position; whole x and z numbers mean the block's centre. */
    private static Vec3 vec(String[] w, int i) {
        return new Vec3(centre(w[i]), Double.parseDouble(w[i + 1]), centre(w[i + 2]));
    }

    private static double centre(String s) {
        return Double.parseDouble(s) + (s.contains(".") ? 0 : 0.5);
    }
}
