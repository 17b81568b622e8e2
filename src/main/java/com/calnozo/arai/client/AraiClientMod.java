/*
 * Client-side entry point that registers the model layer and then binds a renderer constructor to
 * the ARAI entity type.
 */
package com.calnozo.arai.client;

import com.calnozo.arai.AraiEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class AraiClientMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        AraiModelLayers.register();
        EntityRendererRegistry.register(AraiEntities.ARAI, AraiEntityRenderer::new);
    }
}
