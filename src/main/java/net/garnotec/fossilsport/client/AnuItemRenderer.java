/*
 * Renders three item models, "anu_statue", "anubite_statue" and "sarcophagus", through the special
 * model renderer system under the "anu_item" type id, which is registered only when initialize
 * runs. The codec reads a single "kind" string into Unbaked, whose constructor rejects any other
 * value, and baking turns it into an AnuItemRenderer that bakes its model part once. getExtents
 * and submit both run the same transform, so the GUI bounds match the geometry that is drawn.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Set;
import java.util.function.Consumer;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.mixin.SpecialModelRegistryAccess;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;

import org.joml.Vector3fc;

public final class AnuItemRenderer implements NoDataSpecialModelRenderer {
    private final String kind, texture;
    private final ModelPart model;
    public AnuItemRenderer(String kind) {
        this.kind=kind;
        // The statue reuses the totem texture. Every other kind uses a texture file named after
        // the kind itself.
        texture=kind.equals("anu_statue")?"anu_totem":kind;
        // The constructor does not check kind itself. Any string other than the two statue names
        // gets the sarcophagus model, and its texture is still named after that string.
        model=switch(kind) {
            case "anu_statue"->AnuTotemModel.createBodyLayer().bakeRoot();
            case "anubite_statue"->AnubiteModel.createBodyLayer().bakeRoot();
            default->SarcophagusModel.createBodyLayer().bakeRoot();
        };
        // The arm pose is set once on the baked part, so it holds for every later draw.
        if(kind.equals("anubite_statue")) model.getChild("right_arm").xRot=(float)Math.toRadians(-130);
    }
    public static void initialize() {
        SpecialModelRegistryAccess.fossil$types().put(FossilsRegistry.id("anu_item"),Unbaked.CODEC);
    }
    /**
     * Both branches flip Y and Z. The sarcophagus scales by (1,-1,-1) after a (0,1,1) shift so it
     * stays inside the block. The statues get two 180° turns about Z and Y, which map (x,y,z) to
     * (x,-y,-z).
     */
    private void transform(PoseStack poses) {
        if(kind.equals("sarcophagus")) {
            poses.translate(0F,1F,1F);
            poses.scale(1F,-1F,-1F);
            poses.translate(.5,-.5,.5);
        }else{
            poses.translate(.5,1.5,.5);
            poses.rotateDegrees(Axis.ZP,180F);
            poses.rotateDegrees(Axis.YP,180F);
        }
    }
    @Override
    public void getExtents(Consumer<Vector3fc> collector) {
        // A fresh stack measures extents in plain item space, free of any caller pose.
        PoseStack poses=new PoseStack();
        transform(poses);
        model.getExtentsForGui(poses,collector);
    }
    @Override
    public void submit(PoseStack poses, SubmitNodeCollector collector, int light, int overlay, boolean foil, int outline) {
        // Push and pop keep this transform off the caller's stack.
        poses.pushPose();
        transform(poses);
        collector.submitModelPart(model,poses,RenderTypes.entityCutout(
                FossilsRegistry.id("textures/entity/"+texture+".png")),light,overlay,null,-1,outline);
        poses.popPose();
    }
    public record Unbaked(String kind) implements SpecialModelRenderer.Unbaked<Void> {
        /**
         * Encodes and decodes an object with a single "kind" string field.
         */
        public static final MapCodec<Unbaked> CODEC=Codec.STRING.fieldOf("kind").xmap(Unbaked::new,Unbaked::kind);
        public Unbaked {
            if(!Set.of("anu_statue","anubite_statue","sarcophagus")
                    .contains(kind)) throw new IllegalArgumentException("Unknown Anu item model: "+kind);
        }
        @Override public SpecialModelRenderer<Void> bake(SpecialModelRenderer.BakingContext context) {
            return new AnuItemRenderer(kind);
        }
        @Override public MapCodec<? extends SpecialModelRenderer.Unbaked<Void>> type() {
            return CODEC;
        }
    }
}
