/*
 * Stores the OpenRouter API key and the selected model id in a properties file in the Fabric
 * config directory. The file is read once, in the constructor. Each setter changes the in-memory
 * Properties and then rewrites the whole file. Load and save errors are only logged, so the object
 * keeps working from memory.
 */
package com.calnozo.arai;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class OpenRouterConfig {
    private static final String API_KEY = "apiKey";
    private static final String SELECTED_MODEL = "selectedModel";

    private final Path path;
    private final Properties properties = new Properties();

    public OpenRouterConfig() {
        this(FabricLoader.getInstance().getConfigDir().resolve("araipvp.properties"));
    }

    /**
     * Loading happens here, so the getters only read memory and never see later changes made to
     * the file on disk.
     */
    OpenRouterConfig(Path path) {
        this.path = path;
        load();
    }

    /**
     * A non-blank OPENROUTER_API_KEY environment variable takes priority over the stored key, so
     * clearApiKey does not remove it. Either value is trimmed, and a blank stored key gives an
     * empty Optional.
     */
    public Optional<String> apiKey() {
        String envKey = System.getenv("OPENROUTER_API_KEY");
        if (envKey != null && !envKey.isBlank()) {
            return Optional.of(envKey.trim());
        }
        return Optional.ofNullable(properties.getProperty(API_KEY)).map(String::trim).filter(value -> !value.isBlank());
    }

    public void setApiKey(String apiKey) {
        properties.setProperty(API_KEY, apiKey.trim());
        save();
    }

    public void clearApiKey() {
        properties.remove(API_KEY);
        save();
    }

    /**
     * When no model is stored this returns the catalog's default id without writing it, so the
     * file keeps no entry until setSelectedModel is called.
     */
    public String selectedModel() {
        return properties.getProperty(SELECTED_MODEL, OpenRouterModelCatalog.DEFAULT_MODEL.id());
    }

    public void setSelectedModel(String modelId) {
        properties.setProperty(SELECTED_MODEL, modelId);
        save();
    }

    /**
     * A missing file leaves properties empty, so the getters return their defaults.
     */
    private void load() {
        if (!Files.exists(path)) {
            return;
        }
        try (InputStream input = Files.newInputStream(path)) {
            properties.load(input);
        } catch (IOException exception) {
            AraiMod.LOGGER.warn("Could not load ARAIpvp config at {}", path, exception);
        }
    }

    /**
     * Creates the parent directories first so the first save works before the config directory
     * exists.
     */
    private void save() {
        try {
            Files.createDirectories(path.getParent());
            try (OutputStream output = Files.newOutputStream(path)) {
                properties.store(output, "ARAIpvp config");
            }
        } catch (IOException exception) {
            AraiMod.LOGGER.warn("Could not save ARAIpvp config at {}", path, exception);
        }
    }
}
