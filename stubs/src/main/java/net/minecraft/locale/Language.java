// Stand-in for Minecraft's Language (net.minecraft.locale): the selected language's translations, read from assets/*/lang/<code>.json on the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.nbt.TagParser;

public final class Language {
    public static final String DEFAULT = "en_us";

    private static volatile Language instance;

    private final Map<String, String> table;

    private Language(Map<String, String> table) {
        this.table = table;
    }

    public static Language getInstance() {
        // Minecraft's default language reads only the game's own en_us file, but this stub merges
        // the en_us file of every namespace on the class path.
        if (instance == null) instance = load(DEFAULT);
        return instance;
    }

    /** Selects a language: en_us is loaded first, the chosen language over it. */
    public static void select(String code) {
        instance = load(code);
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    private static Language load(String code) {
        Map<String, String> table = new HashMap<>();
        readAll(DEFAULT, table);
        if (!code.equals(DEFAULT)) readAll(code, table);
        return new Language(table);
    }

    /** Reads every assets/<namespace>/lang/<code>.json on the class path into table. */
    private static void readAll(String code, Map<String, String> table) {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URI root = roots.nextElement().toURI();
                if (root.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(root, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        // Opened by an earlier read.
                    }
                }
                try (Stream<Path> dirs = Files.list(Paths.get(root))) {
                    for (Path dir : (Iterable<Path>) dirs::iterator) {
                        Path file = dir.resolve("lang").resolve(code + ".json");
                        if (!Files.isRegularFile(file)) continue;
                        // Minecraft reads lang files as JSON, but this stub uses the SNBT
                        // TagParser, so escape sequences in a translation are not decoded.
                        Map<?, ?> parsed = (Map<?, ?>) TagParser.parse(Files.readString(file, StandardCharsets.UTF_8));
                        parsed.forEach((key, value) -> table.put(String.valueOf(key), String.valueOf(value)));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }
}
