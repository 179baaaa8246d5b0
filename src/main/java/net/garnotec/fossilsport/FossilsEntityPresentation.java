/*
 * Turns live entity objects into immutable, string-keyed maps that describe how to draw them: a
 * texture id, movement and action clip names, a sequence number, optional scale, pitch and bank,
 * and an optional appearance bit mask. The public apply entry handles two kinds of input. An
 * Entity gives its current presentation, and a ServerLevel gives a catalogue built by creating
 * entities and sampling each one in several set-up states. The static caches remember whether a
 * texture resource exists and are shared by every call. The catalogue passes a deterministic flag
 * for prehistoric creatures, so their movement clip is always the first one for a role.
 */
package net.garnotec.fossilsport;

import com.geckolib.animation.RawAnimation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.phys.Vec3;

/**
 * Pure-data presentation derived from native entity instances.
 */
public final class FossilsEntityPresentation implements Function<Object, Map<String, Object>> {

    // Resource-existence caches: teen art by entity id, textures by texture id.
    private static final Map<String, Boolean> TEEN = new HashMap<>();
    /**
     * Keys are namespaced ids such as "fossil:entity/egg/golden". Entries are only added and never
     * removed, so each classpath lookup runs once per id.
     */
    private static final Map<String, Boolean> TEXTURES = new HashMap<>();

    /**
     * Trilobites return early with one unsuffixed texture. Otherwise a registered variant supplies
     * the suffix. With no variant, the suffix goes by age, then sex. Sleeping and shaved markers
     * are then added in that order. Example for id "x": a sleeping adult female with no variant
     * gives "fossil:entity/x/x_female_sleeping".
     */
    public static String texture(NativePrehistoricEntity dinosaur, boolean teenTexture) {
        String id = dinosaur.profile().id;
        if (dinosaur instanceof NativeSwimmingEntity swimmer && swimmer.trilobite()) {
            return "fossil:entity/" + id + "/" + id;
        }
        FossilsVariantData.Variant variant = FossilsVariantData.get(dinosaur.level(), id).get(dinosaur.variantId());
        // Teen needs both an in-between age and existing teen art. Without the art, a teen falls
        // through to the male or female suffix.
        boolean teen = !dinosaur.young() && !dinosaur.adult() && teenTexture;
        String suffix = variant == null
                ? (dinosaur.young() ? "_baby" : teen ? "_teen" : dinosaur.male() ? "_male" : "_female")
                : variant.suffix(dinosaur);
        return "fossil:entity/" + id + "/" + id + suffix
                + (dinosaur.sleepingTexture() ? "_sleeping" : "")
                + (dinosaur instanceof NativeMammalEntity mammal && mammal.hasFur() && mammal.sheared() ? "_shaved" : "");
    }

    /**
     * Checks for /assets/fossil/textures/entity/<id>/<id>_teen.png and caches the answer per
     * entity id in TEEN.
     */
    private static boolean teenTexture(String id) {
        return TEEN.computeIfAbsent(id, key -> FossilsEntityPresentation.class.getResource(
                "/assets/fossil/textures/entity/" + key + "/" + key + "_teen.png") != null);
    }

    /**
     * Golden takes priority over species, and a null species goes straight to the fallback. Any
     * candidate whose png is missing is replaced by the fallback. Example: species "s" gives
     * "fossil:entity/egg/egg_s" only if that file exists.
     */
    public static String eggTexture(NativeDinosaurEgg egg) {
        String candidate = "fossil:entity/egg/" + (egg.golden() ? "golden"
                : egg.species() == null ? "fallback" : "egg_" + egg.species().id());
        return resourceExists(candidate) ? candidate : "fossil:entity/egg/fallback";
    }

    /**
     * Expects ids that start with "fossil:", which is seven characters. Example:
     * "fossil:entity/egg/fallback" is looked up as
     * /assets/fossil/textures/entity/egg/fallback.png.
     */
    private static boolean resourceExists(String asset) {
        // Strips the "fossil:" namespace prefix.
        return TEXTURES.computeIfAbsent(asset,
                id -> FossilsEntityPresentation.class.getResource("/assets/fossil/textures/"
                        + id.substring(7) + ".png") != null);
    }

    /**
     * Builds a map with no action, sequence 0 and no appearance key. Pitch and bank are rounded to
     * the nearest half degree: 12.3 becomes round(24.6)/2 = 12.5. Map.of rejects null values, so
     * texture and clip must be non-null.
     */
    private static Map<String, Object> simple(String texture, String clip, float scale, float pitch, float bank) {
        return Map.of("texture", texture, "movement", clip, "action", "", "sequence", 0, "visualScale", scale,
                "pitch", Math.round(pitch * 2.0F) / 2.0F, "bank", Math.round(bank * 2.0F) / 2.0F);
    }

    /**
     * Gives each horizontal face a two-bit code that callers shift into bits 6 and 7 of the
     * appearance mask. UP and DOWN share NORTH's code of 0.
     */
    private static int faceCode(Direction face) {
        return switch (face) {
            case NORTH -> 0;
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> 0;
        };
    }

    /**
     * Zeroes every rotation so catalogue snapshots do not depend on the spawn orientation. It
     * returns the same instance so it can wrap the create call.
     */
    private static <T extends Entity> T neutral(T entity) {
        entity.setXRot(0.0F);
        entity.setYRot(0.0F);
        entity.setYHeadRot(0.0F);
        if (entity instanceof LivingEntity living) {
            living.yBodyRot = 0.0F;
        }
        return entity;
    }

    /**
     * Gives 0 when no swing is running. Otherwise it subtracts the swing's elapsed ticks
     * (getSwingAnimation(0) times the duration) from tickCount, which gives the tick the swing
     * began, masked to 0..65535. Example: tickCount 1000, 0.25 and duration 8 give 1000 − 2 = 998.
     * This value stays the same for the whole swing.
     */
    private static int swingSequence(LivingEntity living) {
        LivingEntity.SwingDescription swing = living.getCurrentSwing();
        if (swing == null) {
            return 0;
        }
        return (living.tickCount - Math.round(living.getSwingAnimation(0.0F) * swing.durationTicks())) & 0xFFFF;
    }

    @Override
    public Map<String, Object> apply(Object object) {
        // The public entry point is always non-deterministic: creatures pick their movement clip
        // through their own movementAnimation.
        return apply(object, false);
    }

    /**
     * The instanceof chain runs in a fixed order, and the first match wins. Fish are handled
     * before the general prehistoric branch. Any object that matches nothing yields an empty map.
     */
    private Map<String, Object> apply(Object object, boolean deterministicPresentation) {
        // A ServerLevel yields the whole catalogue; an Entity yields its current presentation.
        if (object instanceof ServerLevel level) {
            return catalogue(level);
        } else if (object instanceof Entity animatedObject) {
            if (animatedObject instanceof NativeJavelin javelin) {
                // Javelins are drawn at double scale, with the texture named after the javelin
                // kind's id.
                return simple("fossil:entity/" + javelin.kind().id(), "", 2.0F, 0.0F, 0.0F);
            } else if (animatedObject instanceof NativeThrownBirdEgg egg) {
                // The texture is the registry key of the egg's item, so the item's own art is
                // reused.
                return simple(BuiltInRegistries.ITEM.getKey(egg.getItem().getItem()).toString(), "", 1.0F, 0.0F, 0.0F);
            } else if (animatedObject instanceof NativeFriendlyPiglin || animatedObject instanceof SentryPiglin) {
                Mob piglin = (Mob) animatedObject;
                boolean friendly = animatedObject instanceof NativeFriendlyPiglin;
                String name = friendly ? "friendly_piglin" : "sentry_piglin";
                // Only friendly piglins split into "baby." and "adult." clip groups. Example: an
                // aggressive, walking baby friendly piglin gets
                // "animation.garnotec.friendly_piglin.baby.walk_aggressive".
                String clipPrefix = "animation.garnotec." + name + "." + (friendly ? (piglin.isBaby() ? "baby." : "adult.") : "");
                // 0.000064 is 0.008 squared, so "walk" means a horizontal speed above 0.008 blocks
                // per tick. Only friendly piglins can sit.
                String movement = friendly && ((NativeFriendlyPiglin) piglin).isInSittingPose() ? "sit"
                        : piglin.getDeltaMovement().horizontalDistanceSqr() > 0.000064 ? "walk" : "idle";
                // Sitting never gets the aggressive suffix.
                if (!movement.equals("sit") && piglin.isAggressive()) {
                    movement += "_aggressive";
                }
                // Bank here carries the head yaw relative to the body, wrapped into −180..180.
                // Friendly piglins borrow the vanilla zombified piglin texture.
                Map<String, Object> result = new HashMap<>(simple(friendly
                        ? "minecraft:entity/piglin/zombified_piglin"
                        : "fossil:entity/sentry_piglin", clipPrefix + movement,
                        piglin.getScale(), piglin.getXRot(), Mth.wrapDegrees(piglin.getYHeadRot() - piglin.yBodyRot)));
                // Same age bits as the quagga mask: 2 for a baby, 16 for an adult.
                result.put("appearance", piglin.isBaby() ? 2 : 16);
                result.put("action", piglin.isSwinging() ? clipPrefix + "attack" : "");
                result.put("sequence", piglin.isSwinging() ? swingSequence(piglin) : 0);
                // The HashMap copy is needed because simple returns an immutable map. copyOf then
                // makes the result immutable again.
                return Map.copyOf(result);
            } else if (animatedObject instanceof NativeTarSlime slime) {
                // Example: size 4 at scale 1 gives a visual scale of 3.996. The raw size is also
                // sent as the sequence.
                Map<String, Object> result = new HashMap<>(simple("fossil:entity/tar_slime", "",
                        slime.getScale() * slime.getSize() * 0.999F, 0.0F, 0.0F));
                result.put("sequence", slime.getSize());
                return Map.copyOf(result);
            } else if (animatedObject instanceof AnuBoss anu) {
                // A flying phase beats walking, whatever the entity's velocity.
                String movement = anu.phaseSystem.getCurrentPhase().isFlying() ? "fly"
                        : anu.getDeltaMovement().horizontalDistanceSqr() > 0.000064 ? "walk" : "idle";
                return simple("fossil:entity/anu_boss", "animation.garnotec.anu_boss." + movement,
                        anu.getScale(), anu.getXRot(), Mth.wrapDegrees(anu.getYHeadRot() - anu.yBodyRot));
            } else if (animatedObject instanceof Anubite anu) {
                return simple("fossil:entity/anubite", "animation.garnotec.anubite."
                        + (anu.getDeltaMovement().horizontalDistanceSqr() > 0.000064 ? "walk" : "idle"),
                        anu.getScale(), anu.getXRot(), Mth.wrapDegrees(anu.getYHeadRot() - anu.yBodyRot));
            } else if (animatedObject instanceof AnuTotem || animatedObject instanceof AnuDead) {
                // AnuDead reuses the boss texture. The sequence is the entity's age in ticks,
                // capped at 65535.
                HashMap<String, Object> result = new HashMap<>(simple(animatedObject instanceof AnuTotem
                        ? "fossil:entity/anu_totem" : "fossil:entity/anu_boss", "", 1.0F, 0.0F, 0.0F));
                result.put("sequence", Math.min(animatedObject.tickCount, 0xFFFF));
                return Map.copyOf(result);
            } else if (animatedObject instanceof NativePrehistoricSkeleton skeleton) {
                // The texture is "<id>_skeleton" inside the species folder, with a scale supplied
                // by the skeleton itself.
                return simple("fossil:entity/" + skeleton.profile().id + "/"
                        + skeleton.profile().id + "_skeleton", "", skeleton.skeletonScale(), 0.0F, 0.0F);
            } else if (animatedObject instanceof NativeStoneTablet tablet) {
                // The tablet variant's enum name is lowercased to pick the texture.
                return simple("fossil:entity/stone_tablet/" + tablet.variant().name().toLowerCase(Locale.ROOT),
                        "", 1.0F, 0.0F, 0.0F);
            } else if (animatedObject instanceof NativeQuaggaEntity quagga) {
                boolean baby = quagga.isBaby();
                boolean saddled = !quagga.getItemBySlot(EquipmentSlot.SADDLE).isEmpty();
                // Bits combine: 2 for a baby or 16 for an adult, plus 64 if saddled, 128 if it has
                // a chest and 256 if ridden. Example: an unridden adult with a saddle and chest
                // gives 16|64|128 = 208.
                int appearance = (baby ? 2 : 16) | (saddled ? 64 : 0)
                        | (quagga.hasChest() ? 128 : 0) | (quagga.isVehicle() ? 256 : 0);
                // Priority is rear, then eat, then walk, then idle.
                String movement = quagga.isStanding() ? "rear" : quagga.isEating() ? "eat"
                        : quagga.getDeltaMovement().horizontalDistanceSqr() > 0.000064 ? "walk" : "idle";
                // The texture is always the saddled sheet. Saddle and chest show only through the
                // appearance bits.
                HashMap<String, Object> result = new HashMap<>(simple("fossil:entity/quagga/quagga_saddled",
                        "animation.garnotec.quagga." + (baby ? "baby" : "adult") + "." + movement, quagga.getScale(), 0.0F, 0.0F));
                result.put("appearance", appearance);
                return Map.copyOf(result);
            } else if (animatedObject instanceof NativeFailuresaurus failure) {
                // Unlike simple, there is no visualScale key. Movement uses the full 3D speed, and
                // a swing forces the idle base so the attack clip plays as the action.
                String variant = failure.getVariant().toLowerCase(Locale.ROOT);
                String clips = "animation.garnotec.failuresaurus_" + variant + ".";
                return Map.of("texture", "fossil:entity/failuresaurus/failuresaurus_" + variant,
                        "movement", clips + (failure.isSwinging() ? "idle" : failure.getDeltaMovement().lengthSqr() > 0.000064 ? "walk" : "idle"),
                        "action", failure.isSwinging() ? clips + "attack" : "",
                        "sequence", failure.isSwinging() ? swingSequence(failure) : 0,
                        "pitch", 0.0F, "bank", 0.0F);
            } else if (animatedObject instanceof NativeDinosaurEgg egg) {
                // Wobbles once progress passes 90% of the total time, unless the egg is too cold.
                // For example, with a total of 1000 it wobbles from a progress of 901.
                return simple(eggTexture(egg), egg.progress() > egg.totalTime() * 0.90D && !egg.tooCold()
                        ? "animation.dinosaur_egg.wobble" : "animation.dinosaur_egg.idle", egg.eggScale(), 0.0F, 0.0F);
            } else if (animatedObject instanceof NativeToyEntity toy) {
                // Posts and logs fall back to "oak" when invalid. Balls ignore valid() and map
                // unknown names to white through DyeColor.byName.
                String variant = toy.valid() ? toy.variant() : "oak";
                String asset = switch (toy.kind()) {
                    case BALL -> "ball_" + DyeColor.byName(toy.variant(), DyeColor.WHITE).getName();
                    case POST -> "scratching_post_" + variant;
                    case LOG -> "log_swing_" + variant;
                };
                // Damped sway while swing ticks remain; the ball uses its own pitch instead.
                float phase = 40 - toy.swingTicks();
                // Example: 37 ticks left gives phase 3, so 0.5·sin(1.5)/e^0.3 ≈ 0.369 rad ≈ 21.2°.
                // At 40 ticks the phase is 0 and the sway is 0. The sway is then scaled by the
                // toy's X and Z factors.
                float sway = toy.swingTicks() > 0
                        ? (float) Math.toDegrees(0.5D * Math.sin(phase * 0.5D) / Math.exp(phase / 10.0F))
                        : 0.0F;
                // Balls take pitch from their own rotation but still bank with the sway.
                return simple("fossil:entity/toy/" + asset, "", 1.0F,
                        toy.kind() == FossilsToys.Kind.BALL ? Mth.wrapDegrees(toy.getXRot()) : sway * toy.swingX(),
                        sway * toy.swingZ());
            } else {
                // The 0.008 blocks-per-tick threshold is applied to the full 3D velocity here, not
                // just the horizontal part.
                boolean moving = animatedObject.getDeltaMovement().lengthSqr() > 0.000064;
                if (animatedObject instanceof NativeFishEntity fish) {
                    // A beached nautilus beats moving, and only a nautilus uses swim_fast. Other
                    // fish count as beached whenever they are out of water.
                    String role = fish instanceof NativeNautilusEntity nautilus
                            ? nautilus.beached() ? "beached"
                            : moving ? (fish.isSprinting() ? "swim_fast" : "swim") : "idle"
                            : !fish.isInWater() ? "beached" : moving ? "swim" : "idle";
                    // A nautilus in its shell always plays the retract clip, whatever its role.
                    String clip = animatedObject instanceof NativeNautilusEntity shelled && shelled.inShell()
                            ? "animation.nautilus.shell_retract" : FossilsFish.animation(fish.species(), role);
                    // Fish use a per-species "texturemap" sheet and carry no visualScale.
                    return Map.of("texture", "fossil:entity/" + fish.species().id() + "/texturemap",
                            "movement", clip, "action", "", "sequence", 0, "pitch", 0.0F, "bank", 0.0F);
                }
                // Any remaining non-prehistoric entity presents nothing.
                if (!(animatedObject instanceof NativePrehistoricEntity dinosaur)) {
                    return Map.of();
                }
                float pitch = 0.0F;
                float bank = 0.0F;
                int appearance = 0;
                // The attach factor rises from 0 to 1 as the insect closes in. At distance 0.5 it
                // is (1 − 0.5)·1.2 = 0.6, giving a pitch of −54°. At 1 block or more it is 0, and
                // within 1/6 block it is clamped to 1.
                if (dinosaur instanceof NativeMeganeuraEntity insect && insect.attachStarted()) {
                    Direction attached = insect.attachmentFace();
                    float factor = insect.isAttached() ? 1.0F
                            : (float) Mth.clamp((1.0D - insect.attachmentPosition().distanceTo(insect.position())) * 1.2D, 0.0D, 1.0D);
                    float visualYaw = -attached.getOpposite().toYRot();
                    if (!insect.isAttached()) { // Yaw toward the attachment point while still approaching
                        Vec3 intention = insect.attachmentPosition().subtract(insect.position());
                        // While approaching, the yaw points along the vector to the attachment
                        // point, using atan2 converted to degrees.
                        visualYaw = 90.0F - (float) (Mth.atan2(intention.z, intention.x) * 180.0D / Mth.PI);
                    }
                    pitch = -90.0F * factor;
                    bank = Mth.wrapDegrees(visualYaw);
                    // Bit 256 flags a surface attachment, and the face code sits in bits 6 and 7.
                    // Example: WEST gives 256|3<<6 = 448.
                    appearance = 1 << 8 | faceCode(attached) << 6;
                } else if (dinosaur.canWallClimb()) {
                    // The factor reaches 1 after 5 climb ticks. For example, climbTick 2 gives
                    // 0.4, so the pitch is 36°.
                    float factor = dinosaur.climbTick / 5.0F;
                    // While climbing up, the previous direction stands in for the face, because UP
                    // has no horizontal face.
                    Direction attached = dinosaur.climbingDirection() == Direction.UP
                            ? dinosaur.previousClimbDirection : dinosaur.climbingDirection();
                    // The pitch and mask are set only for horizontal faces with some climb
                    // progress.
                    if (factor > 0.0F && attached.getAxis().isHorizontal()) {
                        pitch = 90.0F * factor;
                        appearance = 1 << 8 | faceCode(attached) << 6;
                    }
                } else if (dinosaur instanceof NativeFlyingEntity bird && bird.isFlying()) {
                    // Ridden flight uses the held flight pitch and bank.
                    pitch = bird.getControllingPassenger() != null ? bird.flightPitch : bird.getXRot();
                    // Unridden flight uses the entity's own pitch and no bank.
                    bank = bird.getControllingPassenger() != null ? bird.flightBank : 0.0F;
                }
                String action = dinosaur.presentationAction();
                if (dinosaur instanceof NativeSwimmingEntity swimmer && swimmer.isGrabbing()) {
                    // A grabbing swimmer replaces its normal action with the first "grab" clip for
                    // its profile.
                    action = PrehistoricMotionData.of(animatedObject.level(), dinosaur.profile()).first("grab").name();
                }
                HashMap<String, Object> result = new HashMap<>();
                result.put("texture", texture(dinosaur, teenTexture(dinosaur.profile().id)));
                result.put("movement", movement(dinosaur, moving, deterministicPresentation));
                result.put("action", action);
                result.put("sequence", dinosaur.presentationActionSequence());
                result.put("pitch", Math.round(pitch * 2.0F) / 2.0F);
                result.put("bank", Math.round(bank * 2.0F) / 2.0F);
                // The appearance key is left out when no attachment bits are set.
                if (appearance != 0) {
                    result.put("appearance", appearance);
                }
                return Map.copyOf(result);
            }
        }
        return Map.of();
    }

    static String movement(NativePrehistoricEntity dinosaur, boolean moving) {
        // This package-visible form always resolves clips through the entity, never
        // deterministically.
        return movement(dinosaur, moving, false);
    }

    /**
     * Picks a role name for each entity family, then resolves it to a clip name. Take-off, special
     * movement and in-water spinosaurus return full clip names directly and skip that resolution.
     */
    private static String movement(NativePrehistoricEntity dinosaur, boolean moving, boolean deterministicPresentation) {
        String movement;
        PrehistoricMotionData.of(dinosaur.level(), dinosaur.profile());
        if (dinosaur instanceof NativeMeganeuraEntity insect) {
            // Priority is sleep, then sit (order 2), then movement. Young insects swim or walk;
            // adults fly unless in water.
            movement = insect.isSleeping() ? "sleep"
                    : insect.order() == 2 ? "sit"
                    : moving ? (insect.young() ? (insect.isInWater() ? "swim" : "walk")
                    : insect.isInWater() ? "idle" : "fly")
                    : (insect.isFlying() && !insect.isInWater() ? "fly" : "idle");
        } else if (dinosaur instanceof NativeFlyingEntity bird) {
            if (bird.isTakingOff()) {
                // A take-off clip overrides every other state.
                return bird.takeOffAnimation();
            }
            // Flight beats sleep. A bird that is off the ground but not flagged as flying still
            // gets "fly".
            movement = bird.isFlying() ? (bird.isSprinting() ? "fly_fast" : "fly")
                    : bird.isSleeping() ? "sleep"
                    : bird.order() == 2 ? "sit"
                    : bird.isInWater() ? "swim"
                    : (!bird.onGround() ? "fly" : moving ? (bird.isSprinting() ? "run" : "walk") : "idle");
        } else if (dinosaur instanceof NativeSwimmingEntity swimmer) {
            // Trilobites only walk or idle. For the others the priority is beached, then sleep,
            // then moving (swim or walk by water), then knockout if weak, then idle.
            movement = swimmer.trilobite() ? (moving ? "walk" : "idle")
                    : swimmer.isBeached() ? "beached"
                    : swimmer.isSleeping() ? "sleep"
                    : moving ? (swimmer.isInWater() ? (swimmer.isSprinting() ? "swim_fast" : "swim")
                    : swimmer.isSprinting() ? "run" : "walk") : (swimmer.isWeak() ? "knockout" : "idle");
            if (dinosaur.profile() == PrehistoricProfile.SPINOSAURUS && !dinosaur.isSleeping() && !dinosaur.isWeak()
                    && dinosaur.isInWater()) {
                // "floor" means the body is within 0.05 of the bottom of its block and the block
                // below holds no fluid. For example, y = 64.03 qualifies.
                boolean floor = dinosaur.getY() - Math.floor(dinosaur.getY()) < 0.05
                        && dinosaur.level().getFluidState(dinosaur.blockPosition().below()).isEmpty();
                // Eye under water picks the submerged clips. Otherwise it picks the surface ones,
                // with floor choosing between walking and floating.
                return "animation.spinosaurus." + (moving
                        ? (dinosaur.isEyeInFluid(FluidTags.WATER) ? (floor ? "swim_ground" : "swim_underwater")
                        : floor ? "walk" : "swim_floating")
                        : dinosaur.isEyeInFluid(FluidTags.WATER) ? "idle_water" : "idle_water_float");
            }
        } else {
            RawAnimation special = dinosaur.specialMovementAnimation();
            if (special != null) {
                // Multi-stage special animations are flattened to stage names joined by ">", such
                // as "a>b".
                return String.join(">", special.getAnimationStages().stream().map(p -> p.animationName()).toList());
            }
            // Weak creatures reuse the sleep role. Dodos always "run" when moving, and others run
            // only while sprinting.
            movement = dinosaur.isSleeping() || dinosaur.isWeak() ? "sleep"
                    : dinosaur.order() == 2 ? "sit"
                    : (!dinosaur.onGround() && !dinosaur.isInWater()) ? "fall"
                    : dinosaur.isInWater() ? "swim"
                    : moving ? (dinosaur.profile() != PrehistoricProfile.DODO && !dinosaur.isSprinting() ? "walk" : "run")
                    : "idle";
        }
        return deterministicPresentation
                ? deterministicMovement(PrehistoricMotionData.of(dinosaur.level(), dinosaur.profile()), movement)
                : dinosaur.movementAnimation(movement);
    }

    static String deterministicMovement(PrehistoricMotionData motion, String movement) {
        // Always the first clip for the role, so repeated extraction gives the same result.
        return motion.first(movement).name();
    }

    /**
     * Creates every species through the entity registry and neutralises its rotation. Prehistoric
     * creatures give 6 states: 3 ages by 2 sexes. Quaggas give 32, and every other species gives
     * one. A handful of non-prehistoric entities follow, each sampled in a few set-up states.
     */
    private Map<String, Object> catalogue(ServerLevel level) {
        List<Map<String, Object>> species = new ArrayList<>();
        for (FossilSpecies creature : FossilSpecies.values()) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE
                    .getValue(FossilsRegistry.id(creature.id()));
            Entity created = neutral(type.create(level, EntitySpawnReason.COMMAND));
            if (created == null) {
                throw new IllegalStateException("Cannot construct presentation source " + creature.id());
            }
            List<Map<String, Object>> states = new ArrayList<>();
            if (created instanceof NativePrehistoricEntity dinosaur) {
                // The ages are 0, the teen threshold and the adult threshold, one snapshot for
                // each stage of growth.
                for (int age : new int[] {0, dinosaur.profileData().teenTicks, dinosaur.profileData().adultTicks}) {
                    for (boolean male : new boolean[] {false, true}) {
                        dinosaur.setLifeTicks(age);
                        dinosaur.setMale(male);
                        // Deterministic mode makes repeated catalogue runs produce the same clip
                        // names.
                        states.add(apply(created, true));
                    }
                }
            } else if (created instanceof NativeQuaggaEntity quagga) {
                // BABY_START_AGE gives a baby and 0 gives an adult. 2 ages × chest × saddle × 4
                // poses makes 32 states.
                for (int age : new int[] {AgeableMob.BABY_START_AGE, 0}) {
                    for (boolean chest : new boolean[] {false, true}) {
                        for (boolean saddle : new boolean[] {false, true}) {
                            quagga.setAge(age);
                            quagga.setChest(chest);
                            quagga.setItemSlot(EquipmentSlot.SADDLE,
                                    saddle ? new ItemStack(Items.SADDLE) : ItemStack.EMPTY);
                            states.add(apply(quagga));
                            // 0.1 squared is 0.01, well above the 0.000064 threshold, so this
                            // state reads as walking.
                            quagga.setDeltaMovement(0.1D, 0.0D, 0.0D);
                            states.add(apply(quagga));
                            // Each pose is undone before the next one, so that every following
                            // state starts from idle.
                            quagga.setDeltaMovement(0.0D, 0.0D, 0.0D);
                            quagga.setEating(true);
                            states.add(apply(quagga));
                            quagga.setEating(false);
                            quagga.setStanding(20);
                            states.add(apply(quagga));
                            quagga.clearStanding();
                        }
                    }
                }
            } else {
                states.add(apply(created));
            }
            // The implementation class name is recorded next to the species id and its states.
            species.add(Map.of("id", "fossil:" + creature.id(),
                    "implementationClass", created.getClass().getName(), "states", states));
        }

        // Presentation states of the non-prehistoric native entities.
        List<Map<String, Object>> others = new ArrayList<>();

        EntityType<?> slimeType = BuiltInRegistries.ENTITY_TYPE
                .getValue(FossilsRegistry.id("tar_slime"));
        // The cast assumes the registered tar_slime type creates a NativeTarSlime. One instance is
        // resized for each state.
        NativeTarSlime slime = (NativeTarSlime) slimeType.create(level, EntitySpawnReason.COMMAND);
        List<Map<String, Object>> slimeStates = new ArrayList<>();
        for (int size : new int[] {1, 2, 4, 8}) {
            slime.setSize(size, true);
            slimeStates.add(apply(slime));
        }
        others.add(Map.of("id", "fossil:tar_slime", "states", slimeStates));

        // Each entity gives an idle state and a moving state. Totems and dead Anu add three ages,
        // which show up as sequence values 100, 200 and 1000.
        for (String creatureId : List.of("anu_boss", "anubite", "anu_totem", "anu_dead")) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id(creatureId));
            Entity anu = neutral(type.create(level, EntitySpawnReason.COMMAND));
            List<Map<String, Object>> states = new ArrayList<>();
            states.add(apply(anu));
            anu.setDeltaMovement(0.1D, 0.0D, 0.0D);
            states.add(apply(anu));
            if (anu instanceof AnuTotem || anu instanceof AnuDead) {
                for (int age : new int[] {100, 200, 1000}) {
                    anu.tickCount = age;
                    states.add(apply(anu));
                }
            }
            others.add(Map.of("id", "fossil:" + creatureId, "states", states));
        }

        // One skeleton is built directly and reused, with its profile and age reset for every
        // species.
        NativePrehistoricSkeleton skeleton =
                new NativePrehistoricSkeleton(FossilsSkeletons.TYPE, level);
        List<Map<String, Object>> skeletonStates = new ArrayList<>();
        for (String period : List.of("MESOZOIC", "CENOZOIC", "PALEOZOIC")) {
            for (PrehistoricProfile skeletonSpecies : FossilsSkeletons.species(period)) {
                skeleton.setProfile(skeletonSpecies);
                // Two states per species: age 0 and the adult age in days.
                skeleton.setAge(0);
                skeletonStates.add(apply(skeleton));
                skeleton.setAge(skeleton.adultDays());
                skeletonStates.add(apply(skeleton));
            }
        }
        others.add(Map.of("id", "fossil:skeleton", "states", skeletonStates));

        EntityType<?> tabletType = BuiltInRegistries.ENTITY_TYPE
                .getValue(FossilsRegistry.id("stone_tablet"));
        NativeStoneTablet tablet = (NativeStoneTablet) tabletType.create(level, EntitySpawnReason.COMMAND);
        List<Map<String, Object>> tabletStates = new ArrayList<>();
        // One state per tablet variant.
        for (NativeStoneTablet.Variant variant : NativeStoneTablet.Variant.values()) {
            tablet.setVariant(variant);
            tabletStates.add(apply(tablet));
        }
        others.add(Map.of("id", "fossil:stone_tablet", "states", tabletStates));

        EntityType<?> failureType = BuiltInRegistries.ENTITY_TYPE
                .getValue(FossilsRegistry.id("failuresaurus"));
        List<Map<String, Object>> failureStates = new ArrayList<>();
        for (NativeFailuresaurus.Variant variant : NativeFailuresaurus.Variant.values()) {
            // A fresh entity for each variant, so a swing started for one variant does not carry
            // into the next.
            NativeFailuresaurus failure =
                    (NativeFailuresaurus) failureType.create(level, EntitySpawnReason.COMMAND);
            failure.setVariant(variant.name());
            failureStates.add(apply(failure));
            failure.setDeltaMovement(0.1D, 0.0D, 0.0D);
            failureStates.add(apply(failure));
            failure.setDeltaMovement(0.0D, 0.0D, 0.0D);
            // Starting a swing makes the third state carry the attack action and its swing
            // sequence.
            failure.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, false);
            failureStates.add(apply(failure));
        }
        others.add(Map.of("id", "fossil:failuresaurus", "states", failureStates));

        // Only incubating species get eggs. Progress is reset to 0 so the idle clip is chosen, and
        // each species gives a plain and a golden state.
        NativeDinosaurEgg dinosaurEgg = new NativeDinosaurEgg(FossilsCreatures.DINOSAUR_EGG, level);
        List<Map<String, Object>> eggStates = new ArrayList<>();
        for (FossilSpecies egg : FossilSpecies.values()) {
            if (FossilsRevival.route(egg) == FossilsRevival.Route.INCUBATING) {
                dinosaurEgg.setSpecies(egg);
                dinosaurEgg.setGolden(false);
                dinosaurEgg.setProgress(0);
                eggStates.add(apply(dinosaurEgg));
                dinosaurEgg.setGolden(true);
                eggStates.add(apply(dinosaurEgg));
            }
        }
        others.add(Map.of("id", "fossil:dinosaur_egg", "states", eggStates));

        for (FossilsToys.Kind kind : FossilsToys.Kind.values()) {
            // Balls get one state per dye colour. Posts and logs get one per wood in
            // FossilsToys.WOODS.
            NativeToyEntity toy = new NativeToyEntity(FossilsToys.types().get(kind), level);
            List<Map<String, Object>> toyStates = new ArrayList<>();
            List<String> variants = kind == FossilsToys.Kind.BALL
                    ? Arrays.stream(DyeColor.values()).map(DyeColor::getName).toList()
                    : FossilsToys.WOODS;
            for (String variant : variants) {
                toy.setVariant(variant);
                toyStates.add(apply(toy));
            }
            others.add(Map.of("id", "fossil:" + kind.id, "states", toyStates));
        }

        // The TreeMap sorts colours by name, so the output order is stable. Each value is the
        // colour's texture diffuse colour.
        TreeMap<String, Integer> colors = new TreeMap<>();
        for (DyeColor color : DyeColor.values()) {
            colors.put(color.getName(), color.getTextureDiffuseColor());
        }
        // The top-level map holds the namespace, a fixed evidence note, the species list, the
        // other entities and the dye colours.
        return Map.of("namespace", "fossil",
                "evidence", "constructed untracked native entities; no lifecycle or Bedrock gameplay test",
                "species", species, "others", others, "dyeColours", colors);
    }
}
