// Stand-in for Minecraft's Language (net.minecraft.locale): the selected language's translations, read from assets/*/lang/<code>.json on the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.nbt.TagParser;

public final class Language {
    public static final String DEFAULT = "en_us";

    private static volatile Language instance;

    private final String code;
    private final Map<String, String> table;

    private Language(String code, Map<String, String> table) {
        this.code = code;
        this.table = table;
    }

    public static Language getInstance() {
        Language current = instance;
        if (current == null) {
            synchronized (Language.class) {
                if (instance == null) instance = load(DEFAULT);
                current = instance;
            }
        }
        return current;
    }

    /** Selects a language: en_us is loaded first, the chosen language over it. */
    public static void select(String code) {
        instance = load(code);
    }

    public String getCode() {
        return code;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return table.containsKey(key);
    }

    private static Language load(String code) {
        Map<String, String> table = new HashMap<>();
        readAll(DEFAULT, table);
        if (!code.equals(DEFAULT)) readAll(code, table);
        return new Language(code, table);
    }

    /** Reads every assets/<namespace>/lang/<code>.json found on the class path into table. */
    private static void readAll(String code, Map<String, String> table) {
        Pattern name = Pattern.compile("assets/[a-z0-9_.-]+/lang/" + Pattern.quote(code) + "\\.json");
        List<String> texts = new ArrayList<>();
        for (String entry : classPath()) {
            Path path = Paths.get(entry);
            try {
                if (Files.isDirectory(path)) {
                    Path assets = path.resolve("assets");
                    if (!Files.isDirectory(assets)) continue;
                    try (Stream<Path> dirs = Files.list(assets)) {
                        for (Path dir : (Iterable<Path>) dirs::iterator) {
                            Path file = dir.resolve("lang").resolve(code + ".json");
                            if (Files.isRegularFile(file)) texts.add(Files.readString(file, StandardCharsets.UTF_8));
                        }
                    }
                } else if (Files.isRegularFile(path) && entry.endsWith(".jar")) {
                    try (JarFile jar = new JarFile(path.toFile())) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry e = entries.nextElement();
                            if (name.matcher(e.getName()).matches()) {
                                try (InputStream in = jar.getInputStream(e)) {
                                    texts.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // An unreadable class path entry holds no translations.
            }
        }
        for (String text : texts) {
            Object parsed = TagParser.parse(text);
            if (!(parsed instanceof Map)) continue;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) parsed).entrySet()) table.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
    }

    /** The class path entries: java.class.path plus the directories and jars behind the context loader's "assets". */
    private static List<String> classPath() {
        List<String> entries = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) entries.add(entry);
        }
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = Language.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                String entry = null;
                if (url.getProtocol().equals("file")) {
                    entry = Paths.get(url.toURI()).getParent().toString();
                } else if (url.getProtocol().equals("jar")) {
                    String spec = url.getPath();
                    entry = Paths.get(new URL(spec.substring(0, spec.indexOf("!/"))).toURI()).toString();
                }
                if (entry != null && !entries.contains(entry)) entries.add(entry);
            }
        } catch (Exception e) {
            // The class path property alone is used.
        }
        return entries;
    }
}
