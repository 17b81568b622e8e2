/*
 * Fabric entry point that wires the mod together in a fixed order: it builds the config and
 * OpenRouter client, hands both to the duel manager, registers the entity type and commands, runs
 * the manager's tick at the end of every server tick, then starts a model refresh without waiting
 * for it.
 */
package com.calnozo.arai;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AraiMod implements ModInitializer {
    public static final String MOD_ID = "araipvp";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        OpenRouterConfig config = new OpenRouterConfig();
        OpenRouterClient openRouterClient = new OpenRouterClient(config);

        AraiDuelManager.initialize(config, openRouterClient);
        AraiEntities.register();
        AraiCommands.register();
        ServerTickEvents.END_SERVER_TICK.register(AraiDuelManager::tick);
        openRouterClient.refreshModels();
    }
}
