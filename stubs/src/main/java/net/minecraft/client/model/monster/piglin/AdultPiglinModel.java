// Stand-in for Minecraft's AdultPiglinModel (host program's renderer, not rebuilt): a humanoid piglin model; its
// animation is not rebuilt, so setupAnim leaves the parts at their initial poses.
package net.minecraft.client.model.monster.piglin;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.PiglinRenderState;

public class AdultPiglinModel extends HumanoidModel<PiglinRenderState> {
    public AdultPiglinModel(ModelPart root) {
        super(root);
    }
}
