/*
 * Tracks one animal host's embryo pregnancy. implant stores an embryo identity, progress 1 and a
 * random birth UUID. tick then counts progress up on the server until the configured duration, and
 * complete spawns the child under that birth UUID. A per-level birth ledger and a search of every
 * level for an entity with that UUID keep completion from spawning twice: a birth already recorded
 * or already in the world clears the state instead. save and load persist the state under
 * "FossilPregnancy", keep a tag with an unsupported schema unchanged, and migrate the older
 * component layout.
 */
package net.garnotec.fossilsport;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class FossilsPregnancy {
    private final Animal host;
    private String embryo = "";
    private int progress;
    private UUID birth;
    /**
     * Raw saved tag of a pregnancy whose Schema is not 1. While it is set the pregnancy counts as
     * active but never valid, so tick does nothing and save writes this tag back.
     */
    private CompoundTag unknownSchema;
    /**
     * Set only while complete runs, so a tick reached again during the child spawn returns early
     * instead of completing a second time.
     */
    private boolean completing;

    public FossilsPregnancy(Animal host) { this.host = host; }

    public static FossilsPregnancy of(Animal host) {
        // The cast throws ClassCastException for any host that does not implement
        // PregnancyCarrier.
        return ((PregnancyCarrier) host).fossils$pregnancy();
    }

    public String embryo() { return embryo; }
    public int progress() { return progress; }
    public boolean active() { return unknownSchema != null || !embryo.isEmpty(); }

    public boolean valid() {
        return unknownSchema == null && active() && FossilsEmbryos.validIdentity(embryo);
    }

    public UUID birthId() { return birth; }

    public static InteractionResult implant(
            Animal host, Player player, InteractionHand hand, String identity) {
        ItemStack stack = player.getItemInHand(hand);
        // Any stack that is not a MammalEmbryoItem for this exact identity fails silently, with no
        // feedback message.
        if (!(stack.getItem() instanceof MammalEmbryoItem embryo)
                || !embryo.embryo().equals(identity) || stack.isEmpty()) {
            return InteractionResult.FAIL;
        }
        // In reach means within 8 blocks (squared distance 64). At 10 blocks the squared distance
        // is 100, so only a prehistoric multipart part that allows interaction can still count.
        boolean reach = !(host.distanceToSqr(player) > 64.0)
                || host instanceof NativePrehistoricEntity prehistoric
                && prehistoric.multipart().parts().stream().anyMatch(part -> part.canInteract(player));
        if (!host.isAlive() || host.isRemoved() || !player.isAlive() || player.isSpectator()
                || host.level() != player.level() || !reach
                || !FossilsEmbryos.eligibleHost(host)) {
            return FossilsDinopedia.feedback(player, "This animal cannot carry an embryo.");
        }
        if (host.isBaby()) return FossilsDinopedia.feedback(player, "Choose an adult host.");
        FossilsPregnancy state = of(host);
        if (state.active()) {
            return FossilsDinopedia.feedback(player, "This animal already carries an embryo.");
        }
        // Checked before anything is consumed, so an embryo with no creature type leaves the
        // syringe in hand.
        if (FossilsEmbryos.type(identity) == null) {
            return FossilsDinopedia.feedback(player,
                    "This embryo's creature is unavailable; the syringe was kept.");
        }
        // On the client the method reports SUCCESS without changing any state; only the server
        // implants.
        if (!host.level().isClientSide()) {
            // The copy is taken before consumeHeld shrinks the stack, so the advancement still
            // receives the item when the held stack runs out.
            ItemStack implanted = stack.copyWithCount(1);
            state.embryo = identity;
            // Starts at 1 because tick ignores any progress of 0 or below.
            state.progress = 1;
            state.birth = UUID.randomUUID();
            FossilsInventory.consumeHeld(player, hand, stack, 1);
            if (player instanceof ServerPlayer advancementPlayer) {
                FossilsAdvancements.IMPLANT_EMBRYO.trigger(advancementPlayer, implanted);
            }
            ((ServerLevel) host.level()).sendParticles(ParticleTypes.SMOKE,
                    host.getX(), host.getY() + 0.5, host.getZ(), 7,
                    host.getBbWidth() / 2f, 0.3, host.getBbWidth() / 2f, 0.02);
        }
        return InteractionResult.SUCCESS;
    }

    public void tick() {
        if (completing || !(host.level() instanceof ServerLevel level)
                || !liveHost(level) || !active() || !valid() || progress <= 0) {
            return;
        }
        // With a duration of 100, progress climbs from 1 to 100 over 99 ticks and the next tick
        // calls complete. If complete returns without clearing, it is retried on every tick.
        if (progress < FossilsCareConfig.get().pregnancyDuration()) {
            progress++;
            return;
        }
        // The finally block resets the guard even when complete throws.
        completing = true;
        try {
            complete(level);
        } finally {
            completing = false;
        }
    }

    /**
     * Also requires the level's id lookup to return this very host object, which rejects a host
     * that is stale or has been replaced.
     */
    private boolean liveHost(ServerLevel level) {
        return host.level() == level && host.isAlive() && !host.isRemoved()
                && level.getEntity(host.getId()) == host;
    }

    private void complete(ServerLevel level) {
        // A pregnancy saved without a birth id gets a deterministic one, so repeated attempts
        // reuse the same id.
        if (birth == null) birth = legacyBirthId();
        FossilsBirthLedger ledger = FossilsBirthLedger.get(level);
        FossilsBirthLedger.Birth completed = ledger.find(birth);
        // The ledger already holds this birth. State is cleared only if the entry matches this
        // host and embryo; otherwise the state stays as it is.
        if (completed != null) {
            if (completed.host().equals(host.getUUID()) && completed.embryo().equals(embryo)) {
                clear();
            }
            return;
        }
        // A child with the birth UUID may already exist in some level without a ledger entry. If
        // its type matches, the birth is recorded and the state cleared; in either case no new
        // child is spawned.
        for (ServerLevel dimension : level.getServer().getAllLevels()) {
            Entity existing = dimension.getEntity(birth);
            if (existing != null) {
                if (existing.getType() == FossilsEmbryos.type(embryo)
                        && ledger.record(birth, host.getUUID(), embryo)) {
                    clear();
                }
                return;
            }
        }
        // Snapshot taken before prepareChild so any change to embryo or birth during preparation
        // cancels the spawn.
        String expectedEmbryo = embryo;
        UUID expectedBirth = birth;
        Mob child = FossilsEmbryos.prepareChild(expectedEmbryo, host);
        if (child == null || !liveHost(level) || !expectedEmbryo.equals(embryo)
                || !expectedBirth.equals(birth) || child.level() != level || child.isRemoved()) {
            return;
        }
        child.setUUID(expectedBirth);
        // If the level refuses the entity, the state is kept and the spawn is tried again on a
        // later tick.
        if (!level.addFreshEntity(child)) return;
        // A failed record right after a successful spawn means the ledger holds a conflicting
        // entry for this UUID.
        if (!ledger.record(expectedBirth, host.getUUID(), expectedEmbryo)) {
            throw new IllegalStateException("Conflicting birth commit " + expectedBirth);
        }
        if (expectedEmbryo.equals(embryo) && expectedBirth.equals(birth)) clear();
        level.sendParticles(ParticleTypes.HEART, child.getX(), child.getY() + 0.5, child.getZ(), 7,
                host.getBbWidth() / 2f, 0.3, host.getBbWidth() / 2f, 0.02);
    }

    private void clear() {
        embryo = "";
        progress = 0;
        birth = null;
        unknownSchema = null;
    }

    /**
     * Name-based UUID built from "<host uuid>/fossil-embryo/<embryo>", so the same host and embryo
     * always give the same id.
     */
    private UUID legacyBirthId() {
        return UUID.nameUUIDFromBytes((host.getUUID() + "/fossil-embryo/" + embryo)
                .getBytes(StandardCharsets.UTF_8));
    }

    public void save(ValueOutput out) {
        // The retained unknown tag is written back as a copy, exactly as it was loaded.
        if (unknownSchema != null) out.store("FossilPregnancy", CompoundTag.CODEC, unknownSchema.copy());
        else if (active()) {
            ValueOutput data = out.child("FossilPregnancy");
            data.putInt("Schema", 1);
            data.putString("Embryo", embryo);
            data.putInt("Progress", progress);
            // A null birth is left out; load then falls back to the legacy id.
            if (birth != null) data.putString("BirthUUID", birth.toString());
        }
    }

    public void load(ValueInput in) {
        // Cleared first, so a host with no saved pregnancy loads as empty.
        clear();
        Optional<ValueInput> saved = in.child("FossilPregnancy");
        if (saved.isPresent()) {
            ValueInput data = saved.get();
            embryo = data.getStringOr("Embryo", "");
            // Negative progress is clamped to 0, which tick treats as not progressing.
            progress = Math.max(0, data.getIntOr("Progress", 0));
            // A missing Schema counts as 1.
            if (data.getIntOr("Schema", 1) != 1) {
                unknownSchema = in.read("FossilPregnancy", CompoundTag.CODEC).orElseThrow().copy();
                FossilsPort.LOGGER.warn("Retained unsupported pregnancy schema on host {}", host.getUUID());
                return;
            }
            try {
                // A missing BirthUUID yields "", which fromString rejects, so the catch derives
                // the legacy id.
                birth = UUID.fromString(data.getStringOr("BirthUUID", ""));
            } catch (IllegalArgumentException ignored) {
                birth = active() ? legacyBirthId() : null;
            }
        } else {
            // Migrates data stored under the older Cardinal Components mammal component.
            Optional<ValueInput> old = in.child("cardinal_components")
                    .flatMap(components -> components.child("fossil:mammal"));
            if (old.isPresent()) {
                embryo = FossilsEmbryos.legacyIdentity(old.get().getStringOr("embryo", ""));
                progress = Math.max(0, old.get().getIntOr("embryoProgress", 0));
                birth = active() ? legacyBirthId() : null;
            }
        }
        // An unrecognised embryo is kept and saved again rather than dropped; tick skips it
        // because it is not valid.
        if (active() && !valid()) {
            FossilsPort.LOGGER.warn("Retained unknown embryo {} on host {}", embryo, host.getUUID());
        }
    }
}
