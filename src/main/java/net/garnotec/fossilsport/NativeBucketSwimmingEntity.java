/*
 * A swimming prehistoric mob that players can catch in a bucket. Using a water bucket on it hands
 * capture to `FossilsMobBucketItem.capture`. `saveToBucketTag` writes the vanilla bucket data plus
 * the species, owner, mood, cooldowns, hunger, age and gender into the bucket's entity data.
 * `loadFromBucketTag` reads those values back onto a newly spawned mob. The `fromBucket` flag is
 * kept separately, in the normal entity save.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Bucketable;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class NativeBucketSwimmingEntity extends NativeSwimmingEntity implements Bucketable {
	/**
	 * Saved under `FromBucket` in the regular entity data, not in the bucket data.
	 */
	private boolean fromBucket;

	public NativeBucketSwimmingEntity(final EntityType<? extends NativeBucketSwimmingEntity> type, final Level level) {
		super(type, level);
	}

	public boolean fromBucket() {
		return this.fromBucket;
	}

	@Override
	public void setFromBucket(final boolean fromBucket) {
		this.fromBucket = fromBucket;
	}

	@Override
	public ItemStack getBucketItemStack() {
		// The bucket item is picked by the species found from this profile's id.
		return new ItemStack(FossilsSwimmers.bucket(FossilSpecies.find(this.profile().id)));
	}

	@Override
	public SoundEvent getPickupSound() {
		return SoundEvents.BUCKET_FILL_FISH;
	}

	@Override
	public InteractionResult mobInteract(final Player player, final InteractionHand hand) {
		// Only a water bucket captures; any other item goes to the parent's interaction.
		return player.getItemInHand(hand).is(Items.WATER_BUCKET) ? FossilsMobBucketItem.capture(this, player, hand) : super.mobInteract(player, hand);
	}

	@Override
	public void saveToBucketTag(final ItemStack stack) {
		// Vanilla bucket fields are written first, and the fossil fields are then merged into the
		// same bucket entity data.
		Bucketable.saveDefaultDataToBucketTag(this, stack);
		CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag -> {
			tag.putString("FossilSpecies", this.profile().id);
			if (this.getOwnerReference() != null) {
				// The owner is written only when set, so an untamed mob has no `Owner` key.
				tag.store("Owner", UUIDUtil.CODEC, this.getOwnerReference().getUUID());
			}
			tag.putInt("Mood", this.mood());
			tag.putInt("PlayingCooldown", this.playingCooldown());
			tag.putInt("MoodCheckCooldown", this.moodCheckCooldown());
			tag.putInt("MatingCooldown", this.matingCooldown());
			tag.putInt("Hunger", this.hunger());
			tag.putInt("Age", this.lifeTicks());
			tag.putBoolean("AgingDisabled", this.stunted());
			// The gender byte is 0 for a male and 1 otherwise.
			tag.putByte("Gender", (byte)(this.male() ? 0 : 1));
		});
	}

	@Override
	public void loadFromBucketTag(final CompoundTag tag) {
		// Age is applied only when present, and before the default bucket data is loaded.
		if (tag.contains("Age")) {
			this.setLifeTicks(tag.getIntOr("Age", this.lifeTicks()));
		}
		Bucketable.loadDefaultDataFromBucketTag(this, tag);
		tag.read("Owner", UUIDUtil.CODEC).ifPresent(owner -> {
			this.setOwnerReference(EntityReference.of(owner));
			// A stored owner makes the mob tame again.
			this.setTame(true, false);
		});
		// A missing key keeps the current value; for example, a tag without `Hunger` leaves hunger
		// unchanged.
		this.setMood(tag.getIntOr("Mood", this.mood()));
		this.setPlayingCooldown(tag.getIntOr("PlayingCooldown", this.playingCooldown()));
		this.setMoodCheckCooldown(tag.getIntOr("MoodCheckCooldown", this.moodCheckCooldown()));
		this.setMatingCooldown(tag.getIntOr("MatingCooldown", this.matingCooldown()));
		this.setHunger(tag.getIntOr("Hunger", this.hunger()));
		this.setStunted(tag.getBooleanOr("AgingDisabled", this.stunted()));
		// Gender is changed only when stored: a byte of 0 means male, and any other value means
		// not male.
		if (tag.contains("Gender")) {
			this.setMale(tag.getByteOr("Gender", (byte)1) == 0);
		}
	}

	@Override
	protected void addAdditionalSaveData(final ValueOutput nbt) {
		super.addAdditionalSaveData(nbt);
		nbt.putBoolean("FromBucket", this.fromBucket);
	}

	@Override
	protected void readAdditionalSaveData(final ValueInput in) {
		super.readAdditionalSaveData(in);
		this.fromBucket = in.getBooleanOr("FromBucket", false);
	}

}
