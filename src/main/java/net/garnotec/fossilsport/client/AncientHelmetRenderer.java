/*
 * Supplies the GeckoLib armor renderer for the ancient helmet item, built on a defaulted item
 * model found under the "armor/ancient_helmet" id. The head segment is drawn from the model bone
 * "armorHead", and every other segment keeps the parent's bone choice. provide hands the consumer
 * a render provider that creates one renderer the first time one is requested and then returns
 * that same renderer.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.model.DefaultedItemGeoModel;
import com.geckolib.renderer.GeoArmorRenderer;

import java.util.function.Consumer;

import net.garnotec.fossilsport.AncientHelmetItem;
import net.garnotec.fossilsport.FossilsRegistry;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the custom Ancient Helmet model.
 */
public final class AncientHelmetRenderer extends GeoArmorRenderer<AncientHelmetItem, HumanoidRenderState> {
    public AncientHelmetRenderer() {
        super(new DefaultedItemGeoModel(FossilsRegistry.id("armor/ancient_helmet")));
    }

    @Override
    public String getBoneNameForSegment(HumanoidRenderState state, ArmorSegment segment) {
        // The helmet model names its head bone "armorHead", so only HEAD is remapped here.
        return segment == ArmorSegment.HEAD ? "armorHead" : super.getBoneNameForSegment(state, segment);
    }

    public static void provide(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private AncientHelmetRenderer renderer;

            @Override
            public GeoArmorRenderer<?, ?> getGeoArmorRenderer(ItemStack stack, EquipmentSlot slot) {
                // The renderer is created on the first request, and later calls return the same
                // instance whatever stack or slot they pass in.
                if (this.renderer == null) {
                    this.renderer = new AncientHelmetRenderer();
                }

                return this.renderer;
            }
        });
    }
}
