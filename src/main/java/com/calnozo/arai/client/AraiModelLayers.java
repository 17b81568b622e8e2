/*
 * Declares one model layer location and registers its geometry: a standard humanoid mesh with no
 * cube inflation, textured at 64 by 64 pixels.
 */
package com.calnozo.arai.client;

import com.calnozo.arai.AraiMod;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.Identifier;

public final class AraiModelLayers {
    public static final ModelLayerLocation ARAI = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath(AraiMod.MOD_ID, "araipvp"),
        "main"
    );

    private AraiModelLayers() {
    }

    public static void register() {
        // The lambda defers building the layer definition until the registry calls it; 0.0F is the
        // mesh's vertical offset.
        ModelLayerRegistry.registerModelLayer(ARAI, () -> LayerDefinition.create(
            HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64
        ));
    }
}
