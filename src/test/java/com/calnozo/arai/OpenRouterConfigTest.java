/*
 * Checks OpenRouterConfig against a file in a temporary folder whose config subfolder does not
 * exist yet: the defaults when the file is missing, a blank key read back as no key, and a trimmed
 * key and the chosen model surviving a reload from disk.
 */
package com.calnozo.arai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenRouterConfigTest {
    @Test
    void missingFileBlankKeyAndSaveLoad(@TempDir Path folder) {
        Path path = folder.resolve("config").resolve("araipvp.properties");
        OpenRouterConfig config = new OpenRouterConfig(path);
        assertTrue(config.apiKey().isEmpty());
        assertEquals(OpenRouterModelCatalog.DEFAULT_MODEL.id(), config.selectedModel());

        config.setApiKey("   ");
        // Three spaces are stored as no key.
        assertTrue(new OpenRouterConfig(path).apiKey().isEmpty());

        config.setApiKey(" sk-or-key ");
        config.setSelectedModel("qwen/qwen3-coder:free");
        OpenRouterConfig loaded = new OpenRouterConfig(path);
        // The surrounding spaces of " sk-or-key " are trimmed away before saving.
        assertEquals("sk-or-key", loaded.apiKey().orElseThrow());
        assertEquals("qwen/qwen3-coder:free", loaded.selectedModel());
    }
}
