// Stand-in for Iris's IrisConfig (net.irisshaders.iris.config): only what Mobium calls.
package net.irisshaders.iris.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Properties;

/** The selected shader pack and whether shaders are on, kept in config/iris.properties. */
public final class IrisConfig {
    private final Path file;
    private String shaderPackName;
    private boolean enableShaders = true;

    public IrisConfig(Path file) {
        this.file = file;
    }

    /** A missing file leaves no pack selected and shaders on. */
    public void load() throws IOException {
        if (!Files.exists(file)) return;
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        setShaderPackName(properties.getProperty("shaderPack"));
        enableShaders = !"false".equals(properties.getProperty("enableShaders"));
    }

    public void save() throws IOException {
        Properties properties = new Properties();
        properties.setProperty("shaderPack", shaderPackName == null ? "" : shaderPackName);
        properties.setProperty("enableShaders", Boolean.toString(enableShaders));
        Files.createDirectories(file.getParent());
        try (Writer writer = Files.newBufferedWriter(file)) {
            properties.store(writer, "Iris configuration");
        }
    }

    public Optional<String> getShaderPackName() {
        return Optional.ofNullable(shaderPackName);
    }

    /** null or empty selects no pack. */
    public void setShaderPackName(String name) {
        this.shaderPackName = name == null || name.isEmpty() ? null : name;
    }

    public boolean areShadersEnabled() {
        return enableShaders;
    }

    public void setShadersEnabled(boolean enabled) {
        this.enableShaders = enabled;
    }
}
