// Launcher (the host's part, stands in for Fabric Loader's start): mods, mixins and the class loader, then the console.
package launcher;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/** Options: --game-dir DIR (default ./run), --mods id[@version],..., --lang CODE. */
public final class Main {
    static TransformingClassLoader gameLoader;
    /** --lang, or null for the game's own choice; public, as {@link Console} is in another loader's package. */
    public static String language;

    private Main() {
    }

    /** Exits with 0 after quit, with 1 after a failed start or a crash (other threads, like the server's, end too). */
    public static void main(String[] args) {
        try {
            start(args);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    private static void start(String[] args) throws Exception {
        // One line per log line, on standard output with the rest of the console; -D on the command line wins.
        defaultProperty("org.slf4j.simpleLogger.logFile", "System.out");
        defaultProperty("org.slf4j.simpleLogger.showThreadName", "false");
        defaultProperty("org.slf4j.simpleLogger.levelInBrackets", "true");
        defaultProperty("org.slf4j.simpleLogger.log.mixin", "warn");
        // An injector that finds no target is an error, as with a config that sets "required" and defaultRequire.
        defaultProperty("mixin.debug.countInjections", "true");

        Path gameDir = Path.of("run");
        List<String> extraMods = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            String value = i + 1 < args.length ? args[i + 1] : "";
            switch (args[i]) {
                case "--game-dir" -> gameDir = Path.of(value);
                case "--mods" -> {
                    for (String id : value.split(",")) if (!id.isBlank()) extraMods.add(id.strip());
                }
                case "--lang" -> language = value;
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
            i++;
        }
        gameDir = gameDir.toAbsolutePath().normalize();
        Files.createDirectories(gameDir.resolve("config"));

        List<ModContainer> mods = new ArrayList<>();
        List<String> mixinConfigs = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            readModJson(url, mods, mixinConfigs);
        }
        for (String mod : extraMods) {
            String[] idAndVersion = mod.split("@", 2);
            String id = idAndVersion[0];
            String version = idAndVersion.length > 1 ? idAndVersion[1] : "1.0.0";
            boolean known = mods.stream().anyMatch(m -> m.getMetadata().getId().equals(id));
            if (!known) mods.add(new ModContainer(new ModMetadata(id, id, new Version(version)), Map.of()));
        }

        gameLoader = new TransformingClassLoader(Main.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(gameLoader);
        FabricLoader.setup(gameDir, Boolean.getBoolean("fabric.development"), mods, gameLoader);

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinExtrasBootstrap.init();
        Mixins.registerErrorHandlerClass(MixinServiceLauncher.class.getName());
        for (String config : mixinConfigs) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // Loads every mixin target now (without initialising it), so each mixin is applied before the game runs.
        MixinEnvironment.getCurrentEnvironment().audit();

        Runnable console = (Runnable) Class.forName("launcher.Console", true, gameLoader).getConstructor().newInstance();
        console.run();
    }

    private static void defaultProperty(String key, String value) {
        if (System.getProperty(key) == null) System.setProperty(key, value);
    }

    /** One mod: id, name, version, entrypoints and mixin configs. */
    private static void readModJson(URL url, List<ModContainer> mods, List<String> mixinConfigs) throws IOException {
        String text;
        try (InputStream in = url.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject json = (JsonObject) Json.Default.parseToJsonElement(text);
        String id = string(json.get("id"));
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.get("entrypoints") instanceof JsonObject keys) {
            for (Map.Entry<String, JsonElement> key : keys.entrySet()) {
                List<String> classes = new ArrayList<>();
                for (JsonElement entry : (JsonArray) key.getValue()) classes.add(string(entry));
                entrypoints.put(key.getKey(), classes);
            }
        }
        if (json.get("mixins") instanceof JsonArray configs) {
            for (JsonElement config : configs) mixinConfigs.add(string(config));
        }
        mods.add(new ModContainer(new ModMetadata(id, string(json.get("name")), new Version(string(json.get("version")))), entrypoints));
    }

    private static String string(JsonElement element) {
        return ((JsonPrimitive) element).getContent();
    }
}
