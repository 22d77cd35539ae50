// Stand-in for Minecraft's Commands (net.minecraft.commands): a small parser for the server commands the benchmark datapack and the self-check send.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs: function, setblock, fill, summon, tp/teleport, kill, execute (as, at, positioned, rotated,
 * align, anchored, in, if/unless block|entity, run), tick (freeze, unfreeze, step, rate, query),
 * time, gamerule, data merge (entity|block), schedule, tag, say, tellraw, setworldspawn; a few
 * commands without effect here (weather, difficulty, forceload, gamemode, effect, particle,
 * playsound, stopsound, title, spawnpoint, defaultgamemode) are accepted and do nothing.
 * Coordinates take ~ and ^; selectors take type, tag, name, limit, sort, distance.
 */
public class Commands {
    private static final Logger LOGGER = LoggerFactory.getLogger("Commands");
    private static final int MAX_FUNCTION_DEPTH = 64;
    private static final List<String> NO_EFFECT = List.of("weather", "difficulty", "forceload", "gamemode", "effect",
        "particle", "playsound", "stopsound", "title", "spawnpoint", "defaultgamemode");

    private int depth;

    /** Runs one command line (a leading slash is dropped); returns its result, 0 when it failed. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return perform(source, line);
        } catch (CommandException e) {
            LOGGER.debug("Command failed: {}: {}", line, e.getMessage());
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            LOGGER.warn("Command failed: {}", line, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }

    /** Runs a datapack function with this source; returns how many commands ran. */
    public int runFunction(CommandSourceStack source, Identifier id) {
        List<String> lines = source.getServer().getFunction(id);
        if (lines == null) throw new CommandException("Unknown function " + id);
        if (depth >= MAX_FUNCTION_DEPTH) throw new CommandException("Function nesting too deep at " + id);
        depth++;
        int count = 0;
        try {
            CommandSourceStack quiet = source.withSuppressedOutput();
            for (String raw : lines) {
                String line = raw.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("$")) {
                    LOGGER.warn("Macro lines are not supported: {} in {}", line, id);
                    continue;
                }
                count++;
                performPrefixedCommand(quiet, line);
            }
        } finally {
            depth--;
        }
        return count;
    }

    private int perform(CommandSourceStack source, String line) {
        Reader r = new Reader(line);
        String name = r.word();
        switch (name) {
            case "function": {
                String id = r.word();
                if (id.startsWith("#")) throw new CommandException("Function tags are not supported: " + id);
                Identifier function = Identifier.parse(id);
                int count = runFunction(source, function);
                source.sendSuccess(Component.literal("Executed " + count + " commands from function " + function));
                return Math.max(count, 1);
            }
            case "setblock": return setblock(source, r);
            case "fill": return fill(source, r);
            case "summon": return summon(source, r);
            case "tp":
            case "teleport": return teleport(source, r);
            case "kill": return kill(source, r);
            case "execute": return execute(List.of(source), r);
            case "tick": return tick(source, r);
            case "time": return time(source, r);
            case "gamerule": return gamerule(source, r);
            case "data": return data(source, r);
            case "schedule": return schedule(source, r);
            case "tag": return tag(source, r);
            case "say": {
                String who = source.getEntity() instanceof LocalPlayer ? LocalPlayer.NAME : "Server";
                source.getServer().sendSystemMessage(Component.literal("[" + who + "] " + r.rest()));
                return 1;
            }
            case "tellraw": {
                r.word();
                source.getServer().sendSystemMessage(ComponentSerialization.fromTag(TagParser.parse(r.rest())));
                return 1;
            }
            case "setworldspawn": {
                Vec3 pos = r.atEnd() ? source.getPosition() : r.vec3(source, false);
                BlockPos block = BlockPos.containing(pos.x, pos.y, pos.z);
                source.getServer().setSpawn(new Vec3(block.getX() + 0.5, block.getY(), block.getZ() + 0.5));
                return 1;
            }
            default:
                if (NO_EFFECT.contains(name)) return 1;
                throw new CommandException("Unknown or incomplete command: " + line);
        }
    }

    // ---- blocks -------------------------------------------------------------------------------

    private int setblock(CommandSourceStack source, Reader r) {
        BlockPos pos = r.blockPos(source);
        BlockInput input = BlockInput.parse(r.word());
        String mode = r.atEnd() ? "replace" : r.word();
        ServerLevel level = source.getLevel();
        if (mode.equals("keep") && !level.getBlockState(pos).isAir()) throw new CommandException("Could not set the block");
        if (!input.place(level, pos)) throw new CommandException("Could not set the block");
        source.sendSuccess(Component.literal("Changed the block at " + pos.toShortString()));
        return 1;
    }

    private int fill(CommandSourceStack source, Reader r) {
        BlockPos a = r.blockPos(source);
        BlockPos b = r.blockPos(source);
        BlockInput input = BlockInput.parse(r.word());
        String mode = r.atEnd() ? "replace" : r.word();
        @Nullable BlockInput filter = mode.equals("replace") && !r.atEnd() ? BlockInput.parse(r.word()) : null;
        int minX = Math.min(a.getX(), b.getX()), maxX = Math.max(a.getX(), b.getX());
        int minY = Math.min(a.getY(), b.getY()), maxY = Math.max(a.getY(), b.getY());
        int minZ = Math.min(a.getZ(), b.getZ()), maxZ = Math.max(a.getZ(), b.getZ());
        long volume = (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
        long limit = Long.parseLong(source.getServer().getGameRules().getOrDefault("commandModificationBlockLimit", "32768"));
        if (volume > limit) throw new CommandException("Too many blocks in the specified area (maximum " + limit + ", specified " + volume + ")");
        ServerLevel level = source.getLevel();
        BlockInput air = BlockInput.parse("air");
        int count = 0;
        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    boolean edge = x == minX || x == maxX || y == minY || y == maxY || z == minZ || z == maxZ;
                    BlockInput place = input;
                    switch (mode) {
                        case "hollow": if (!edge) place = air; break;
                        case "outline": if (!edge) place = null; break;
                        case "keep": if (!level.getBlockState(pos).isAir()) place = null; break;
                        case "replace": if (filter != null && !filter.test(level.getBlockState(pos))) place = null; break;
                        case "destroy": break;
                        default: throw new CommandException("Unknown fill mode " + mode);
                    }
                    if (place != null && place.place(level, pos)) count++;
                }
            }
        }
        if (count == 0) throw new CommandException("No blocks were filled");
        source.sendSuccess(Component.literal("Successfully filled " + count + " block(s)"));
        return count;
    }

    /** A block state with optional block entity data, as in "chest[facing=north]{...}". */
    static final class BlockInput {
        final BlockState state;
        final List<Property<?>> given;
        final @Nullable Map<String, Object> tag;

        private BlockInput(BlockState state, List<Property<?>> given, @Nullable Map<String, Object> tag) {
            this.state = state;
            this.given = given;
            this.tag = tag;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        static BlockInput parse(String text) {
            if (text.startsWith("#")) throw new CommandException("Block tags are not supported: " + text);
            int end = 0;
            while (end < text.length() && text.charAt(end) != '[' && text.charAt(end) != '{') end++;
            Block block = Blocks.byId(Identifier.parse(text.substring(0, end)));
            BlockState state = block.defaultBlockState();
            List<Property<?>> given = new ArrayList<>();
            if (end < text.length() && text.charAt(end) == '[') {
                int close = text.indexOf(']', end);
                if (close < 0) throw new CommandException("Unclosed block properties: " + text);
                String props = text.substring(end + 1, close).trim();
                if (!props.isEmpty()) {
                    for (String pair : props.split(",")) {
                        String[] kv = pair.split("=", 2);
                        if (kv.length != 2) throw new CommandException("Bad block property " + pair + " in " + text);
                        Property property = null;
                        for (Property<?> p : block.getProperties()) if (p.getName().equals(kv[0].trim())) property = p;
                        if (property == null) throw new CommandException("Block " + block.getId() + " does not accept '" + kv[0].trim() + "' property");
                        Optional value = property.getValue(kv[1].trim());
                        if (value.isEmpty()) throw new CommandException("Block " + block.getId() + " does not accept '" + kv[1].trim() + "' for " + kv[0].trim() + " property");
                        state = state.setValue(property, (Comparable) value.get());
                        given.add(property);
                    }
                }
                end = close + 1;
            }
            Map<String, Object> tag = null;
            if (end < text.length() && text.charAt(end) == '{') {
                Object parsed = TagParser.parse(text.substring(end));
                if (!(parsed instanceof Map)) throw new CommandException("Expected block data in " + text);
                tag = (Map<String, Object>) parsed;
            }
            return new BlockInput(state, given, tag);
        }

        /** Matches the block and the properties written out. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        boolean test(BlockState other) {
            if (other.getBlock() != state.getBlock()) return false;
            for (Property property : given) if (!other.getValue(property).equals(state.getValue(property))) return false;
            return true;
        }

        boolean place(Level level, BlockPos pos) {
            boolean changed = level.setBlock(pos, state, 2);
            if (tag != null) {
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity != null) {
                    blockEntity.loadWithComponents(tag);
                    changed = true;
                }
            }
            return changed;
        }
    }

    // ---- entities -----------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private int summon(CommandSourceStack source, Reader r) {
        EntityType<?> type = EntityTypes.byId(Identifier.parse(r.word()));
        Vec3 pos = r.atEnd() ? source.getPosition() : r.vec3(source, true);
        Map<String, Object> tag = null;
        if (!r.atEnd()) {
            Object parsed = TagParser.parse(r.rest());
            if (!(parsed instanceof Map)) throw new CommandException("Expected entity data");
            tag = (Map<String, Object>) parsed;
        }
        Level level = source.getServer().shared().clientLevel() != null ? source.getServer().shared().clientLevel() : source.getLevel();
        Entity entity = type.create(level);
        entity.snapTo(pos, 0f, 0f);
        if (tag != null) entity.load(tag);
        level.addFreshEntity(entity);
        source.sendSuccess(Component.literal("Summoned new " + type.toShortString()));
        return 1;
    }

    private int teleport(CommandSourceStack source, Reader r) {
        List<String> args = new ArrayList<>();
        while (!r.atEnd()) args.add(r.word());
        List<Entity> targets;
        int next;
        if (args.size() == 3 || args.size() == 5 && !isTarget(args.get(0))) {
            if (source.getEntity() == null) throw new CommandException("A target entity is needed");
            targets = List.of(source.getEntity());
            next = 0;
        } else if (args.size() == 1) {
            if (source.getEntity() == null) throw new CommandException("A target entity is needed");
            targets = List.of(source.getEntity());
            next = 0;
        } else {
            targets = select(source, args.get(0));
            next = 1;
        }
        if (args.size() - next == 1) {
            List<Entity> destination = select(source, args.get(next));
            if (destination.size() != 1) throw new CommandException("Only one entity is allowed, but the provided selector allows more than one");
            Entity to = destination.get(0);
            for (Entity e : targets) e.snapTo(to.position(), to.getYRot(), to.getXRot());
        } else {
            if (args.size() - next != 3 && args.size() - next != 5) throw new CommandException("Incorrect argument for command");
            Reader coords = new Reader(String.join(" ", args.subList(next, args.size())));
            Vec3 pos = coords.vec3(source, true);
            String yaw = coords.atEnd() ? null : coords.word();
            String pitch = coords.atEnd() ? null : coords.word();
            for (Entity e : targets) {
                float y = yaw == null ? e.getYRot() : (float) coordinate(yaw, e.getYRot(), false);
                float x = pitch == null ? e.getXRot() : (float) coordinate(pitch, e.getXRot(), false);
                e.snapTo(pos, y, x);
            }
        }
        if (targets.isEmpty()) throw new CommandException("No entity was found");
        source.sendSuccess(Component.literal("Teleported " + targets.size() + " entities"));
        return targets.size();
    }

    private int kill(CommandSourceStack source, Reader r) {
        List<Entity> targets = r.atEnd() ? (source.getEntity() == null ? List.of() : List.of(source.getEntity())) : select(source, r.word());
        if (targets.isEmpty()) throw new CommandException("No entity was found");
        int count = 0;
        for (Entity e : targets) {
            if (e instanceof LocalPlayer) continue;
            e.discard();
            count++;
        }
        source.sendSuccess(Component.literal("Killed " + count + " entities"));
        return count;
    }

    @SuppressWarnings("unchecked")
    private int data(CommandSourceStack source, Reader r) {
        String action = r.word();
        if (!action.equals("merge")) throw new CommandException("Only data merge is supported");
        String kind = r.word();
        if (kind.equals("entity")) {
            List<Entity> targets = select(source, r.word());
            if (targets.size() != 1) throw new CommandException("Only one entity is allowed");
            targets.get(0).load((Map<String, Object>) TagParser.parse(r.rest()));
            return 1;
        }
        if (kind.equals("block")) {
            BlockPos pos = r.blockPos(source);
            BlockEntity blockEntity = source.getLevel().getBlockEntity(pos);
            if (blockEntity == null) throw new CommandException("The target block is not a block entity");
            blockEntity.loadWithComponents((Map<String, Object>) TagParser.parse(r.rest()));
            return 1;
        }
        throw new CommandException("Unknown data target " + kind);
    }

    private int tag(CommandSourceStack source, Reader r) {
        List<Entity> targets = select(source, r.word());
        String action = r.word();
        if (action.equals("list")) return targets.stream().mapToInt(e -> e.getTags().size()).sum();
        String name = r.word();
        int count = 0;
        for (Entity e : targets) {
            if (action.equals("add") ? e.getTags().add(name) : e.getTags().remove(name)) count++;
        }
        if (count == 0) throw new CommandException("Nothing changed");
        return count;
    }

    // ---- execute ------------------------------------------------------------------------------

    private int execute(List<CommandSourceStack> sources, Reader r) {
        while (true) {
            if (r.atEnd()) throw new CommandException("Incomplete execute command");
            String sub = r.word();
            List<CommandSourceStack> next = new ArrayList<>();
            switch (sub) {
                case "run": {
                    String rest = r.rest();
                    int total = 0;
                    for (CommandSourceStack s : sources) total += perform(s, rest);
                    return total;
                }
                case "as": {
                    String selector = r.word();
                    for (CommandSourceStack s : sources) for (Entity e : select(s, selector)) next.add(s.withEntity(e));
                    break;
                }
                case "at": {
                    String selector = r.word();
                    for (CommandSourceStack s : sources) {
                        for (Entity e : select(s, selector)) next.add(s.withPosition(e.position()).withRotation(e.getYRot(), e.getXRot()));
                    }
                    break;
                }
                case "positioned": {
                    int mark = r.pos;
                    String first = r.word();
                    if (first.equals("as")) {
                        String selector = r.word();
                        for (CommandSourceStack s : sources) for (Entity e : select(s, selector)) next.add(s.withPosition(e.position()));
                    } else {
                        r.pos = mark;
                        int start = r.pos;
                        for (CommandSourceStack s : sources) {
                            r.pos = start;
                            next.add(s.withPosition(r.vec3(s, true)));
                        }
                    }
                    break;
                }
                case "rotated": {
                    String a = r.word();
                    if (a.equals("as")) {
                        String selector = r.word();
                        for (CommandSourceStack s : sources) for (Entity e : select(s, selector)) next.add(s.withRotation(e.getYRot(), e.getXRot()));
                    } else {
                        String b = r.word();
                        for (CommandSourceStack s : sources) {
                            next.add(s.withRotation((float) coordinate(a, s.getYRot(), false), (float) coordinate(b, s.getXRot(), false)));
                        }
                    }
                    break;
                }
                case "align": {
                    String axes = r.word();
                    for (CommandSourceStack s : sources) {
                        Vec3 p = s.getPosition();
                        next.add(s.withPosition(new Vec3(axes.contains("x") ? Math.floor(p.x) : p.x,
                            axes.contains("y") ? Math.floor(p.y) : p.y, axes.contains("z") ? Math.floor(p.z) : p.z)));
                    }
                    break;
                }
                case "anchored":
                case "in":
                    r.word();
                    next.addAll(sources);
                    break;
                case "if":
                case "unless": {
                    boolean want = sub.equals("if");
                    String kind = r.word();
                    if (kind.equals("block")) {
                        int start = r.pos;
                        String predicate = null;
                        for (CommandSourceStack s : sources) {
                            r.pos = start;
                            BlockPos pos = r.blockPos(s);
                            predicate = r.word();
                            if (BlockInput.parse(predicate).test(s.getLevel().getBlockState(pos)) == want) next.add(s);
                        }
                        if (sources.isEmpty()) {
                            r.word(); r.word(); r.word(); r.word();
                        }
                    } else if (kind.equals("entity")) {
                        String selector = r.word();
                        for (CommandSourceStack s : sources) if (!select(s, selector).isEmpty() == want) next.add(s);
                    } else {
                        throw new CommandException("Unsupported execute condition " + kind);
                    }
                    if (r.atEnd()) return next.size();
                    break;
                }
                default:
                    throw new CommandException("Unsupported execute subcommand " + sub);
            }
            sources = next;
        }
    }

    // ---- clock and rules ----------------------------------------------------------------------

    private int tick(CommandSourceStack source, Reader r) {
        MinecraftServer server = source.getServer();
        String action = r.word();
        switch (action) {
            case "freeze":
                server.setTickFrozen(true);
                source.sendSuccess(Component.literal("The game is frozen"));
                return 1;
            case "unfreeze":
                server.setTickFrozen(false);
                source.sendSuccess(Component.literal("The game is running normally"));
                return 1;
            case "step": {
                int steps = r.atEnd() ? 1 : Integer.parseInt(r.word());
                if (!server.isTickFrozen()) throw new CommandException("The game must be frozen first to step");
                server.stepTicks(steps);
                return 1;
            }
            case "query":
                source.sendSuccess(Component.literal(server.isTickFrozen() ? "The game is frozen" : "The game is running normally"));
                return 1;
            case "rate":
            case "sprint":
                if (!r.atEnd()) r.word();
                return 1;
            default:
                throw new CommandException("Unknown tick action " + action);
        }
    }

    private int time(CommandSourceStack source, Reader r) {
        String action = r.word();
        Level.Shared shared = source.getServer().shared();
        if (action.equals("query")) return (int) (source.getLevel().getDayTime() % 24000);
        String value = r.word();
        long amount;
        switch (value) {
            case "day": amount = 1000; break;
            case "noon": amount = 6000; break;
            case "night": amount = 13000; break;
            case "midnight": amount = 18000; break;
            default: amount = duration(value);
        }
        if (action.equals("set")) shared.setDayTime(amount);
        else if (action.equals("add")) shared.setDayTime(source.getLevel().getDayTime() + amount);
        else throw new CommandException("Unknown time action " + action);
        return 1;
    }

    private int gamerule(CommandSourceStack source, Reader r) {
        String rule = r.word();
        if (r.atEnd()) {
            source.sendSuccess(Component.literal("Gamerule " + rule + " is currently set to: " + source.getServer().getGameRules().getOrDefault(rule, "default")));
            return 1;
        }
        source.getServer().getGameRules().put(rule, r.word());
        return 1;
    }

    private int schedule(CommandSourceStack source, Reader r) {
        String action = r.word();
        if (action.equals("clear")) {
            source.getServer().clearSchedule(Identifier.parse(r.word()));
            return 1;
        }
        if (!action.equals("function")) throw new CommandException("Unknown schedule action " + action);
        Identifier function = Identifier.parse(r.word());
        long delay = duration(r.word());
        boolean replace = r.atEnd() || r.word().equals("replace");
        if (source.getServer().getFunction(function) == null) throw new CommandException("Unknown function " + function);
        source.getServer().schedule(function, delay, replace);
        return 1;
    }

    /** "20", "20t", "1s" (20 ticks) or "1d" (24000 ticks). */
    private static long duration(String text) {
        char unit = text.charAt(text.length() - 1);
        double scale = unit == 's' ? 20 : unit == 'd' ? 24000 : 1;
        String number = Character.isDigit(unit) || unit == '.' ? text : text.substring(0, text.length() - 1);
        return Math.round(Double.parseDouble(number) * scale);
    }

    // ---- selectors ----------------------------------------------------------------------------

    private static boolean isTarget(String arg) {
        return arg.startsWith("@") || !(arg.startsWith("~") || arg.startsWith("^") || arg.matches("[-+.0-9]+"));
    }

    /** The entities a selector, a UUID or the player name picks. */
    static List<Entity> select(CommandSourceStack source, String selector) {
        List<Entity> all = new ArrayList<>(source.getLevel().getAllEntities());
        if (!selector.startsWith("@")) {
            List<Entity> found = new ArrayList<>();
            for (Entity e : all) {
                boolean byUuid = selector.length() == 36 && selector.equalsIgnoreCase(e.getStringUUID());
                boolean byName = e instanceof LocalPlayer && selector.equals(LocalPlayer.NAME);
                if (byUuid || byName) found.add(e);
            }
            if (found.isEmpty()) {
                try {
                    UUID.fromString(selector);
                } catch (IllegalArgumentException e) {
                    throw new CommandException("No player was found");
                }
                throw new CommandException("No entity was found");
            }
            return found;
        }
        char kind = selector.length() > 1 ? selector.charAt(1) : ' ';
        Vec3 origin = source.getPosition();
        List<Entity> candidates = new ArrayList<>();
        int limit = Integer.MAX_VALUE;
        String sort = "arbitrary";
        switch (kind) {
            case 's':
                if (source.getEntity() != null) candidates.add(source.getEntity());
                break;
            case 'p': case 'a': case 'r':
                for (Entity e : all) if (e instanceof LocalPlayer) candidates.add(e);
                if (kind == 'p') { limit = 1; sort = "nearest"; }
                if (kind == 'r') { limit = 1; sort = "random"; }
                break;
            case 'e':
                candidates.addAll(all);
                break;
            case 'n':
                candidates.addAll(all);
                limit = 1;
                sort = "nearest";
                break;
            default:
                throw new CommandException("Unknown selector type " + selector);
        }
        candidates.removeIf(Entity::isRemoved);
        String args = selector.length() > 2 && selector.charAt(2) == '[' ? selector.substring(3, selector.lastIndexOf(']')) : "";
        for (String arg : splitArguments(args)) {
            String[] kv = arg.split("=", 2);
            if (kv.length != 2) throw new CommandException("Bad selector argument " + arg);
            String key = kv[0].trim();
            String value = kv[1].trim();
            boolean not = value.startsWith("!");
            String v = not ? value.substring(1) : value;
            switch (key) {
                case "type": {
                    EntityType<?> type = EntityTypes.byId(Identifier.parse(v));
                    candidates.removeIf(e -> (e.getType() == type) == not);
                    break;
                }
                case "tag":
                    candidates.removeIf(e -> (v.isEmpty() ? e.getTags().isEmpty() : e.getTags().contains(v)) == not);
                    break;
                case "name":
                    candidates.removeIf(e -> {
                        String name = e instanceof LocalPlayer ? LocalPlayer.NAME : e.getCustomName() == null ? null : e.getCustomName().getString();
                        return v.equals(name) == not;
                    });
                    break;
                case "limit":
                    limit = Integer.parseInt(v);
                    break;
                case "sort":
                    sort = v;
                    break;
                case "distance": {
                    double[] range = range(v);
                    Vec3 centre = origin;
                    candidates.removeIf(e -> {
                        double d = Math.sqrt(e.position().distanceToSqr(centre));
                        return d < range[0] || d > range[1];
                    });
                    break;
                }
                case "x": origin = new Vec3(Double.parseDouble(v), origin.y, origin.z); break;
                case "y": origin = new Vec3(origin.x, Double.parseDouble(v), origin.z); break;
                case "z": origin = new Vec3(origin.x, origin.y, Double.parseDouble(v)); break;
                default:
                    throw new CommandException("Unsupported selector argument " + key);
            }
        }
        final Vec3 from = origin;
        switch (sort) {
            case "nearest": candidates.sort(Comparator.comparingDouble(e -> e.position().distanceToSqr(from))); break;
            case "furthest": candidates.sort(Comparator.comparingDouble(e -> -e.position().distanceToSqr(from))); break;
            case "random": java.util.Collections.shuffle(candidates); break;
            default: break;
        }
        return candidates.size() > limit ? new ArrayList<>(candidates.subList(0, limit)) : candidates;
    }

    private static List<String> splitArguments(String args) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < args.length(); i++) {
            char c = args.charAt(i);
            if (c == '{' || c == '[') depth++;
            else if (c == '}' || c == ']') depth--;
            else if (c == ',' && depth == 0) {
                parts.add(args.substring(start, i));
                start = i + 1;
            }
        }
        if (start < args.length()) parts.add(args.substring(start));
        parts.removeIf(String::isBlank);
        return parts;
    }

    /** "5", "..5", "2..", "2..5". */
    private static double[] range(String v) {
        int dots = v.indexOf("..");
        if (dots < 0) return new double[]{Double.parseDouble(v), Double.parseDouble(v)};
        String min = v.substring(0, dots);
        String max = v.substring(dots + 2);
        return new double[]{min.isEmpty() ? 0 : Double.parseDouble(min), max.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(max)};
    }

    // ---- coordinates --------------------------------------------------------------------------

    /** An absolute value, or ~offset from base. */
    private static double coordinate(String token, double base, boolean center) {
        if (token.startsWith("~")) return base + (token.length() > 1 ? Double.parseDouble(token.substring(1)) : 0);
        double value = Double.parseDouble(token);
        return center && !token.contains(".") ? value + 0.5 : value;
    }

    /** Reads command words: brackets, braces and quotes keep their inside in one word. */
    static final class Reader {
        final String text;
        int pos;

        Reader(String text) {
            this.text = text;
        }

        boolean atEnd() {
            skip();
            return pos >= text.length();
        }

        private void skip() {
            while (pos < text.length() && text.charAt(pos) == ' ') pos++;
        }

        String word() {
            skip();
            if (pos >= text.length()) throw new CommandException("Incomplete command: " + text);
            int start = pos;
            int depth = 0;
            char quote = 0;
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (quote != 0) {
                    if (c == '\\') pos++;
                    else if (c == quote) quote = 0;
                } else if (c == '"' || c == '\'') {
                    quote = c;
                } else if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    depth--;
                } else if (c == ' ' && depth <= 0) {
                    break;
                }
                pos++;
            }
            String word = text.substring(start, Math.min(pos, text.length()));
            return word.length() > 1 && (word.charAt(0) == '"' || word.charAt(0) == '\'') && word.charAt(word.length() - 1) == word.charAt(0)
                ? word.substring(1, word.length() - 1) : word;
        }

        String rest() {
            skip();
            String rest = text.substring(Math.min(pos, text.length()));
            pos = text.length();
            return rest;
        }

        /** Three coordinates: absolute, ~relative or ^local (left, up, forward). */
        Vec3 vec3(CommandSourceStack source, boolean centerIntegers) {
            String a = word(), b = word(), c = word();
            Vec3 base = source.getPosition();
            if (a.startsWith("^")) {
                if (!b.startsWith("^") || !c.startsWith("^")) throw new CommandException("Cannot mix world & local coordinates");
                double left = local(a), up = local(b), forward = local(c);
                double yaw = Math.toRadians(source.getYRot()), pitch = Math.toRadians(source.getXRot());
                double fx = -Math.sin(yaw) * Math.cos(pitch), fy = -Math.sin(pitch), fz = Math.cos(yaw) * Math.cos(pitch);
                double ux = -Math.sin(yaw) * Math.sin(pitch), uy = Math.cos(pitch), uz = Math.cos(yaw) * Math.sin(pitch);
                double lx = uy * fz - uz * fy, ly = uz * fx - ux * fz, lz = ux * fy - uy * fx;
                return new Vec3(base.x + lx * left + ux * up + fx * forward, base.y + ly * left + uy * up + fy * forward,
                    base.z + lz * left + uz * up + fz * forward);
            }
            return new Vec3(coordinate(a, base.x, centerIntegers), coordinate(b, base.y, false), coordinate(c, base.z, centerIntegers));
        }

        private static double local(String token) {
            return token.length() > 1 ? Double.parseDouble(token.substring(1)) : 0;
        }

        BlockPos blockPos(CommandSourceStack source) {
            Vec3 v = vec3(source, false);
            return BlockPos.containing(v.x, v.y, v.z);
        }
    }

    /** A command that could not run; its message goes to the source. */
    public static final class CommandException extends RuntimeException {
        public CommandException(String message) {
            super(message);
        }
    }
}
