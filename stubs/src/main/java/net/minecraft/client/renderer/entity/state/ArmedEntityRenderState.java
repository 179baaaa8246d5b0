// Stand-in for Minecraft's ArmedEntityRenderState (host program's renderer, not rebuilt): a living entity with the
// items in its hands, in one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;

public class ArmedEntityRenderState extends LivingEntityRenderState {
    public HumanoidArm mainArm = HumanoidArm.RIGHT;
    public final ItemStackRenderState rightHandItemState = new ItemStackRenderState();
    public final ItemStackRenderState leftHandItemState = new ItemStackRenderState();
    public LivingEntity.SwingDescription currentSwing;
    public float swingAnimation;

    /** Fills the hand items from the entity's main and off hand; the main arm is the right one. */
    public static void extractArmedEntityRenderState(LivingEntity entity, ArmedEntityRenderState state, ItemModelResolver resolver, float partialTick) {
        // Minecraft's version takes the entity's own main arm and puts the main-hand item in that
        // hand, so left-handed entities differ here.
        state.mainArm = HumanoidArm.RIGHT;
        resolver.updateForTopItem(state.rightHandItemState, entity.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, entity.level(), null, 0);
        resolver.updateForTopItem(state.leftHandItemState, entity.getOffhandItem(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND, entity.level(), null, 0);
    }
}
