/*
 * Defines a wearable item whose model is drawn by GeckoLib. It keeps one animation cache per item,
 * and the client renderer is supplied through that cache. The sword item checks for this item in
 * the head slot.
 */
package net.garnotec.fossilsport;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Consumer;

import net.garnotec.fossilsport.client.AncientHelmetRenderer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.world.item.Item;

public final class AncientHelmetItem extends Item implements GeoItem {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public AncientHelmetItem(Properties properties) {
		super(properties);
	}

	/**
	 * No animation controllers are registered, so the model is drawn without any animation driving
	 * it.
	 */
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	@Override
	public Object getRenderProvider() {
		return cache.getRenderProvider();
	}

	/**
	 * This runs only on the client. It hands the consumer the helmet renderer, which the cache
	 * then returns through getRenderProvider.
	 */
	@Override
	@Environment(EnvType.CLIENT)
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		AncientHelmetRenderer.provide(consumer);
	}
}
