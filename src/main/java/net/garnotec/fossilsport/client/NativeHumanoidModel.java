/*
 * A base model that caches five named children of the root when it is built. Its setupAnim points
 * the head along the look and adds a walk swing to the limbs. Subclasses call super.setupAnim
 * first and then adjust the cached parts. A root missing any of the five names makes construction
 * fail in getChild.
 */
package net.garnotec.fossilsport.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;

/**
 * A two-legged model with the parts head, left_arm, right_arm, left_leg and right_leg under its
 * root: the head follows the look and the limbs swing in diagonal pairs with the walk, as a
 * walking player's do. Subclasses pose the rest over that.
 */
abstract class NativeHumanoidModel<S extends LivingEntityRenderState> extends EntityModel<S> {
    protected final ModelPart head;
    protected final ModelPart leftArm;
    protected final ModelPart rightArm;
    protected final ModelPart leftLeg;
    protected final ModelPart rightLeg;

    NativeHumanoidModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        leftArm = root.getChild("left_arm");
        rightArm = root.getChild("right_arm");
        leftLeg = root.getChild("left_leg");
        rightLeg = root.getChild("right_leg");
    }

    @Override
    public void setupAnim(S state) {
        super.setupAnim(state);
        // The render state holds the look in degrees, so each angle is converted to radians; the
        // head is set outright, not added to.
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        // At walk position 0 and speed 1 the swing is 1. The right arm then gets +1 rad and the
        // left arm -1, the right leg -1.4 and the left leg +1.4, so opposite arm and leg move
        // together.
        float swing = Mth.cos(state.walkAnimationPos * 0.6662F) * state.walkAnimationSpeed;
        // The limbs use += and -=, adding to whatever pose super.setupAnim leaves, so subclasses
        // can build on top of it.
        rightArm.xRot += swing;
        leftArm.xRot -= swing;
        rightLeg.xRot -= swing * 1.4F;
        leftLeg.xRot += swing * 1.4F;
    }
}
