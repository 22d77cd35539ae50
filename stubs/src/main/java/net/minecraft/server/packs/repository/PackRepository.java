// Stand-in for Minecraft's PackRepository (net.minecraft.server.packs.repository): only what Mobium and the client stand-in use.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

/** The resource packs: "vanilla" plus "file/NAME" for each entry of the packs folder, as found by the last reload. */
public class PackRepository {
    public static final String VANILLA = "vanilla";

    private final Path directory;
    private final List<String> available = new ArrayList<>();
    private final List<String> selected = new ArrayList<>(List.of(VANILLA));

    public PackRepository(Path directory) {
        this.directory = directory;
        reload();
    }

    /** Scans the packs folder again; selected packs that are gone are deselected. */
    public void reload() {
        available.clear();
        available.add(VANILLA);
        if (Files.isDirectory(directory)) {
            try (Stream<Path> entries = Files.list(directory)) {
                entries.map(p -> "file/" + p.getFileName()).sorted().forEach(available::add);
            } catch (IOException e) {
                // An unreadable folder offers no packs.
            }
        }
        selected.retainAll(available);
    }

    public Collection<String> getAvailableIds() {
        return List.copyOf(available);
    }

    public Collection<String> getSelectedIds() {
        return List.copyOf(selected);
    }

    public boolean addPack(String id) {
        return selected.add(id);
    }

    public boolean removePack(String id) {
        return selected.remove(id);
    }
}
