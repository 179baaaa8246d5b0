/*
 * A stationary egg mob that never despawns; on the server it counts hatching progress and hatches
 * into its stored species once the count reaches the total. Species, progress and the golden flag
 * are kept in synced entity data, so the client's animation controller can switch from idle to
 * wobble near the end. Each server tick adds one to progress, or subtracts one when the egg is in
 * water or a non-golden egg is too cold, and the result is clamped to zero through totalTime. A
 * save with an unknown or non-incubating species keeps its raw name and is written back unchanged,
 * and such an egg never ticks forward, hatches or breaks into an item.
 */
package net.garnotec.fossilsport;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class NativeDinosaurEgg extends Mob implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private static final EntityDataAccessor<Integer> PROGRESS = SynchedEntityData.defineId(NativeDinosaurEgg.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<String> SPECIES = SynchedEntityData.defineId(NativeDinosaurEgg.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Boolean> GOLDEN = SynchedEntityData.defineId(NativeDinosaurEgg.class, EntityDataSerializers.BOOLEAN);
    /**
     * Raw species name from a save that failed to load; addAdditionalSaveData writes it back so
     * the identity is not lost, and setSpecies clears it.
     */
    private String invalidIdentity = "";
    public static final int TOTAL = 3000;

    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Wobble plays once progress exceeds 90% of totalTime (above 2700 for a normal egg, 2430
        // for a golden one) and the egg is not too cold; otherwise idle loops.
        controllers.add(new AnimationController<NativeDinosaurEgg>("egg", 3, state -> state.setAndContinue(RawAnimation.begin()
                .thenLoop(progress() > totalTime() * 0.9 && !tooCold() ? "animation.dinosaur_egg.wobble" : "animation.dinosaur_egg.idle"))));
    }
    /**
     * Together with removeWhenFarAway returning false, this keeps the egg from despawning.
     */
    public NativeDinosaurEgg(EntityType<? extends NativeDinosaurEgg> type, Level level) { super(type, level); setPersistenceRequired(); }
    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 2.0).add(Attributes.MOVEMENT_SPEED, 0.0); }
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Invalid saves later overwrite the species id here with an empty string.
        builder.define(PROGRESS, 0); builder.define(SPECIES, "ceratosaurus"); builder.define(GOLDEN, false);
    }
    public FossilSpecies species() { return FossilSpecies.find(entityData.get(SPECIES)); }
    public void setSpecies(FossilSpecies species) {
        // Only species on the incubating route can be stored through this setter.
        if (FossilsRevival.route(species) != FossilsRevival.Route.INCUBATING)
            throw new IllegalArgumentException("Species does not use incubation: " + species);
        this.invalidIdentity = "";
        entityData.set(SPECIES, species.id()); refreshDimensions();
    }
    public boolean golden() { return entityData.get(GOLDEN); }
    /**
     * Progress is clamped again because totalTime drops from 3000 to 2700 for golden eggs; for
     * example, progress 2900 becomes 2700.
     */
    public void setGolden(boolean value) { entityData.set(GOLDEN, value); setProgress(progress()); }
    public int totalTime() { return golden() ? 2700 : TOTAL; }
    public float eggScale() {
        PrehistoricProfile profile = species() == null ? null : PrehistoricProfile.find(species().id());
        // Falls back to scale 1.0 when the species or its profile is missing.
        return profile == null ? 1.0F : profile.data(level()).eggScale;
    }
    public @Override float getAgeScale() {
        // Measured relative to 0.6, so an eggScale of 0.6 gives 1.0 and 0.3 gives 0.5.
        return eggScale() / 0.6F;
    }
    public @Override void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Size depends on species, so clients recompute dimensions when the synced species
        // changes.
        if (SPECIES.equals(key)) refreshDimensions();
    }
    public int progress() { return entityData.get(PROGRESS); }
    /**
     * Clamps to the range zero through totalTime; for a normal egg, -1 becomes 0 and 3100 becomes
     * 3000.
     */
    public void setProgress(int value) { entityData.set(PROGRESS, Math.max(0, Math.min(totalTime(), value))); }
    // Compares the local brightness against a threshold that is higher in cold biomes.
    public boolean tooCold() {
        float light = level().getMaxLocalRawBrightness(blockPosition()) / 15F;
        // Brightness is bent by light/(4-3*light), then pulled toward 1 by the dimension's ambient
        // light; with no ambient light, raw brightness 7.5/15 = 0.5 becomes 0.5/2.5 = 0.2, which
        // is below either threshold.
        light = Mth.lerp(level().dimensionType().ambientLight(), light / (4F - 3F * light), 1F);
        float threshold = level().getBiome(blockPosition()).value().getBaseTemperature() >= 0.15F ? 0.5F : 0.75F;
        return light < threshold;
    }
    public @Override void tick() {
        super.tick();
        // Ticks only on the server, and eggs without a valid species never advance or hatch.
        if (!(level() instanceof ServerLevel server) || !isAlive() || species() == null) return;
        // Reads as (!golden && tooCold) || inWater, so water slows even a golden egg.
        setProgress(progress() + (!golden() && tooCold() || isInWater() ? -1 : 1));
        // The egg is discarded only if hatching returns something; otherwise it stays at full
        // progress and retries every tick. The nearest player within 16 blocks may be null.
        if (progress() >= totalTime())
            if (FossilsRevival.hatch(species(), server, position(),
                    level().getNearestPlayer(this, 16.0), false) != null) discard();
    }
    protected @Override InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        if (species() == null)
            return FossilsDinopedia.feedback(player,
            "This egg has an invalid saved species. It has been preserved for recovery.");
        // The held item's registry key is compared as a namespace:path string.
        String held = BuiltInRegistries.ITEM.getKey(player.getItemInHand(hand).getItem()).toString();
        if (held.equals("fossil:dinopedia")) { FossilsDinopedia.open(this, player); return InteractionResult.SUCCESS; }
        if (held.equals("fossil:essence_chicken") || held.equals("fossil:essence_stunted"))
            return FossilsDinopedia.feedback(player, "Use essence on the creature after this egg hatches.");
        // An empty main hand picks the egg up; it is discarded only if the inventory accepts the
        // item, and the client also reports success.
        if (isAlive() && hand == InteractionHand.MAIN_HAND && player.getMainHandItem().isEmpty()) {
            if (!level().isClientSide() && player.getInventory().add(getPickResult())) discard();
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
    public @Override boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Any positive damage turns the egg into its item instead of lowering health; if the drop
        // fails, the hit is ignored and the egg remains.
        if (amount <= 0F || !isAlive() || species() == null) return false;
        if (!FossilsInventory.drop(level, this, getPickResult())) return false;
        discard(); return true;
    }
    public boolean removeWhenFarAway(double distance) { return false; }
    public ItemStack getPickResult() {
        return species() == null ? ItemStack.EMPTY : new ItemStack(FossilsRegistry.egg(species()));
    }
    protected @Override void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("EggSchema", 2);
        output.putInt("HatchingTime", progress());
        output.putBoolean("GoldenEgg", golden());
        // Writes the species name, which readAdditionalSaveData lowercases with Locale.ROOT before
        // looking it up.
        output.putString("PrehistoricEntityInfo", species() == null ? invalidIdentity : species().name());
    }
    protected @Override void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        String identity = input.getStringOr("PrehistoricEntityInfo", "");
        FossilSpecies species = FossilSpecies.find(identity.toLowerCase(Locale.ROOT));
        // setSpecies also clears any previously preserved invalid identity.
        if (species != null && FossilsRevival.route(species) == FossilsRevival.Route.INCUBATING) setSpecies(species);
        else {
            invalidIdentity = identity; entityData.set(SPECIES, ""); FossilsPort.LOGGER.error(
                    "Preserving invalid Fossils egg identity uuid={} identity={}", getUUID(), identity);
        }
        // Missing keys default to a non-golden egg with zero progress, and both values pass
        // through the usual clamping.
        setGolden(input.getBooleanOr("GoldenEgg", false));
        setProgress(input.getIntOr("HatchingTime", 0));
    }
}
