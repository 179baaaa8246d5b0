// Stand-in for Fabric API's ArmorRenderer (host program, not rebuilt): the armour renderer registered for each item,
// and the helper that submits an armour model with a texture.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

@FunctionalInterface
public interface ArmorRenderer {
    void render(PoseStack poses, SubmitNodeCollector collector, ItemStack stack, HumanoidRenderState state, EquipmentSlot slot, int light, HumanoidModel<HumanoidRenderState> contextModel);

    static void register(ArmorRenderer renderer, ItemLike... items) {
        for (ItemLike item : items) {
            if (Registered.RENDERERS.putIfAbsent(item.asItem(), renderer) != null) throw new IllegalArgumentException("Item " + item.asItem() + " already has an armor renderer");
        }
    }

    /** The renderer registered for this item, or null. */
    static ArmorRenderer get(Item item) { return Registered.RENDERERS.get(item); }

    static <S> void renderPart(PoseStack poses, SubmitNodeCollector collector, int light, ItemStack stack, Model<S> model, S state, Identifier texture) {
        // The stack is ignored, so no enchantment glint is submitted. Fabric API's helper also
        // submits a glint layer for a foiled stack.
        collector.submitModel(model, state, poses, model.renderType(texture), light, OverlayTexture.NO_OVERLAY, 0);
    }

    final class Registered {
        private static final Map<Item, ArmorRenderer> RENDERERS = new ConcurrentHashMap<>();

        private Registered() {}
    }
}
