/*
 * Draws a bobbing, spinning embryo inside an active culture vat. extractRenderState copies the
 * block's ACTIVE and EMBRYO properties and a tick count into State, and submit reads only that
 * State. PLANT and TREE use the plant model. Every other embryo uses the generic model with a
 * texture chosen per embryo type. Both model parts are baked once in the constructor.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.garnotec.fossilsport.CultureVatBlock;
import net.garnotec.fossilsport.FossilsMachineBlockEntity;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public final class CultureVatRenderer implements BlockEntityRenderer<FossilsMachineBlockEntity, CultureVatRenderer.State> {
    private final ModelPart generic,plant;
    public CultureVatRenderer() {
        generic=EmbryoGenericModel.createBodyLayer().bakeRoot();
        plant=EmbryoPlantModel.createBodyLayer().bakeRoot();
    }
    @Override public State createRenderState() {
        return new State();
    }
    @Override public void extractRenderState(FossilsMachineBlockEntity machine, State state, float partialTicks,
                                             Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay crumble) {
        BlockEntityRenderer.super.extractRenderState(machine,state,partialTicks,cameraPos,crumble);
        state.active=machine.getBlockState().getValue(CultureVatBlock.ACTIVE);
        state.embryo=machine.getBlockState().getValue(CultureVatBlock.EMBRYO);
        // Wrapping game time at 360000 keeps the float small enough to hold the fractional
        // partialTicks. Because 360000 is a multiple of 360, the per-tick degree rotation does not
        // jump at the wrap. The value is 0 when there is no level.
        state.ticks=machine.getLevel()==null?0F:(machine.getLevel().getGameTime()%360000)+partialTicks;
    }
    @Override public void submit(State state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        // Nothing is drawn while the vat is inactive or holds no embryo.
        if(!state.active||state.embryo==CultureVatBlock.Embryo.NONE) return;
        Identifier texture=switch(state.embryo) {
            case PLANT,TREE->EmbryoPlantModel.TEXTURE;
            case INSECT->EmbryoGenericModel.TEXTURE_INSECT;
            case LIMBLESS->EmbryoGenericModel.TEXTURE_LIMBLESS;
            default->EmbryoGenericModel.TEXTURE_GENERIC;
        };
        boolean plants=state.embryo==CultureVatBlock.Embryo.PLANT||state.embryo==CultureVatBlock.Embryo.TREE;
        poses.pushPose();
        // Centres the model on the block and turns it upside down to stand it upright.
        poses.translate(.5,1.5,.5);
        poses.rotateDegrees(Axis.ZP,180F);
        // The offset is sin(t·0.03)·0.05 − 0.05, which runs from −0.1 to 0. The total shift
        // therefore stays between 0.4 and 0.5, with a period of about 209 ticks.
        poses.translate(0,.5+Math.sin(state.ticks*.03F)*.05-.05,0);
        poses.scale(.5F,.5F,.5F);
        // One degree per tick gives a full turn every 360 ticks.
        poses.rotateDegrees(Axis.YP,state.ticks);
        // Applied after the half scale, so the 0.3 shift moves plant models 0.15 of a block along
        // the flipped Y axis.
        if(plants) poses.translate(0,.3,0);
        collector.submitModelPart(plants?plant:generic,poses, RenderTypes.entityCutoutCull(texture),
                state.lightCoords, OverlayTexture.NO_OVERLAY,null);
        poses.popPose();
    }
    public static final class State extends BlockEntityRenderState {
        boolean active;
        CultureVatBlock.Embryo embryo;
        float ticks;
    }
}
