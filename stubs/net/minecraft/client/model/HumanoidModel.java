// Stand-in for the game's HumanoidModel; nothing is drawn here.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<S extends HumanoidRenderState> {
    public HumanoidModel(ModelPart root) {
    }

    public static MeshDefinition createMesh(CubeDeformation deformation, float yOffset) {
        // The mesh is empty here; the game's mesh holds head, body and limbs.
        return new MeshDefinition();
    }
}
