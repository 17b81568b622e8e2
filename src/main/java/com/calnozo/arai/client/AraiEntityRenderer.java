/*
 * Draws the trainer with a vanilla humanoid model baked from the AraiModelLayers.ARAI layer and
 * one fixed texture. The game builds the renderer from its provider context, creates a plain
 * HumanoidRenderState for each entity, and asks for the texture with that state. The state is
 * ignored, so every trainer looks the same.
 */
package com.calnozo.arai.client;

import com.calnozo.arai.AraiEntity;
import com.calnozo.arai.AraiMod;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

public final class AraiEntityRenderer extends HumanoidMobRenderer<AraiEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(AraiMod.MOD_ID, "textures/entity/araipvp.png");

    public AraiEntityRenderer(EntityRendererProvider.Context context) {
        // 0.5F is the shadow radius passed on to the mob renderer.
        super(context, new HumanoidModel<>(context.bakeLayer(AraiModelLayers.ARAI)), 0.5F);
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return TEXTURE;
    }
}
