/*
 * Holds the chat text that tells a player to get an OpenRouter key and set it with the araipvp
 * command, plus a clickable chat version of that text.
 */
package com.calnozo.arai;

import java.net.URI;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class OpenRouterKeyPrompt {
    public static final String KEYS_URL = "https://openrouter.ai/workspaces/default/keys";
    public static final String MESSAGE = "Set your free OpenRouter key first: " + KEYS_URL
            + " After getting a key, use /araipvp openrouter key set <key>";

    private OpenRouterKeyPrompt() {
    }

    /**
     * The whole line is underlined and carries an open-URL click event, so a click anywhere on it
     * opens the key page. The URI comes from KEYS_URL, not from the message text.
     */
    public static MutableComponent component() {
        return Component.literal(MESSAGE)
                .setStyle(Style.EMPTY
                        .withUnderlined(true)
                        .withClickEvent(new ClickEvent.OpenUrl(URI.create(KEYS_URL))));
    }
}
