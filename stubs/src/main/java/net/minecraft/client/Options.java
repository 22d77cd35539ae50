// Stand-in for Minecraft's Options (net.minecraft.client): only what Mobium calls.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.server.packs.repository.PackRepository;

/** The game options, kept in options.txt of the game directory as key:value lines. */
public class Options {
    private final Minecraft minecraft;
    private final File optionsFile;

    public boolean pauseOnLostFocus = true;
    public boolean onboardAccessibility = true;
    public String languageCode = "en_us";
    public List<String> resourcePacks = new ArrayList<>();

    private final OptionInstance<Integer> renderDistance = new OptionInstance<>("options.renderDistance",
        OptionInstance.noTooltip(), Options::numberLabel, new OptionInstance.IntRange(2, 32), 12, value -> { });
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>("options.framerateLimit",
        OptionInstance.noTooltip(), Options::numberLabel, new OptionInstance.IntRange(10, 260), 120, value -> { });
    private final OptionInstance<Boolean> enableVsync = OptionInstance.createBoolean("options.vsync",
        OptionInstance.noTooltip(), true, value -> { });
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>("options.particles",
        OptionInstance.noTooltip(), Options::nameLabel, new OptionInstance.Enum<>(Arrays.asList(ParticleStatus.values()), null),
        ParticleStatus.values()[0], value -> { });
    private final OptionInstance<CloudStatus> cloudStatus = new OptionInstance<>("options.renderClouds",
        OptionInstance.noTooltip(), Options::nameLabel, new OptionInstance.Enum<>(Arrays.asList(CloudStatus.values()), null),
        CloudStatus.FANCY, value -> { });
    private final OptionInstance<GraphicsPreset> graphicsPreset = new OptionInstance<>("options.graphics",
        OptionInstance.noTooltip(), Options::nameLabel, new OptionInstance.Enum<>(Arrays.asList(GraphicsPreset.values()), null),
        GraphicsPreset.FANCY, value -> { });

    public Options(Minecraft minecraft, File gameDirectory) {
        this.minecraft = minecraft;
        this.optionsFile = new File(gameDirectory, "options.txt");
        load();
    }

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }

    public OptionInstance<Integer> framerateLimit() {
        return framerateLimit;
    }

    public OptionInstance<Boolean> enableVsync() {
        return enableVsync;
    }

    public OptionInstance<ParticleStatus> particles() {
        return particles;
    }

    public OptionInstance<CloudStatus> cloudStatus() {
        return cloudStatus;
    }

    public OptionInstance<GraphicsPreset> graphicsPreset() {
        return graphicsPreset;
    }

    /** "Caption: value", the label of most options. */
    public static Component genericValueLabel(Component caption, Component value) {
        return Component.literal(caption.getString() + ": " + value.getString());
    }

    private static Component numberLabel(Component caption, Integer value) {
        return genericValueLabel(caption, Component.literal(String.valueOf(value)));
    }

    private static <E extends Enum<E>> Component nameLabel(Component caption, E value) {
        return genericValueLabel(caption, Component.literal(value.name().toLowerCase(java.util.Locale.ROOT)));
    }

    /** Takes the repository's selected packs as the options' packs, saves, and reloads the resources. */
    public void updateResourcePacks(PackRepository repository) {
        resourcePacks = new ArrayList<>(repository.getSelectedIds());
        save();
        minecraft.reloadResourcePacks();
    }

    public void load() {
        if (!optionsFile.isFile()) return;
        Map<String, String> values = new LinkedHashMap<>();
        try {
            for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (colon > 0) values.put(line.substring(0, colon), line.substring(colon + 1));
            }
        } catch (IOException e) {
            Minecraft.print("[log] Failed to load options: " + e);
            return;
        }
        values.forEach((key, value) -> {
            switch (key) {
                case "pauseOnLostFocus": pauseOnLostFocus = Boolean.parseBoolean(value); break;
                case "onboardAccessibility": onboardAccessibility = Boolean.parseBoolean(value); break;
                case "lang": languageCode = value; break;
                // Unlike the game, this stub reads the resource pack list as comma-separated ids;
                // the game keeps it in options.txt as a JSON array of quoted strings.
                case "resourcePacks": resourcePacks = value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(","))); break;
                case "renderDistance": renderDistance.setFromText(value); break;
                case "maxFps": framerateLimit.setFromText(value); break;
                case "enableVsync": enableVsync.setFromText(value); break;
                case "particles": particles.setFromText(value); break;
                case "renderClouds": cloudStatus.setFromText(value); break;
                case "graphicsPreset": graphicsPreset.setFromText(value); break;
                default: break;
            }
        });
    }

    public void save() {
        // This stub writes only these ten keys, and it omits the data-version line that the game
        // writes first in options.txt.
        List<String> lines = List.of(
            "onboardAccessibility:" + onboardAccessibility,
            "pauseOnLostFocus:" + pauseOnLostFocus,
            "lang:" + languageCode,
            "resourcePacks:" + String.join(",", resourcePacks),
            "renderDistance:" + renderDistance.get(),
            "maxFps:" + framerateLimit.get(),
            "enableVsync:" + enableVsync.get(),
            "particles:" + particles.get(),
            "renderClouds:" + cloudStatus.get(),
            "graphicsPreset:" + graphicsPreset.get());
        try {
            Files.write(optionsFile.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Minecraft.print("[log] Failed to save options: " + e);
        }
    }
}
