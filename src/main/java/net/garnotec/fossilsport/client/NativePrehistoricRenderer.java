/*
 * Renders prehistoric creatures with GeckoLib, using one renderer per profile; trilobite species
 * share one model. extractRenderState copies everything the render pass needs from the entity into
 * data tickets: the texture, the multipart part list, the rider anchor, and optional climb, flight
 * and attachment poses. Later hooks read only those tickets. adjustModelBonesForRender ties bone
 * positions back to the rider anchor and the multipart parts, and tilts the pitch_root bone during
 * flight. applyRotations tilts the whole pose stack for climbing and attachment before the normal
 * rotations. A ticket that was not added this frame reads back as null, and its step is skipped.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.garnotec.fossilsport.FossilsEntityPresentation;
import net.garnotec.fossilsport.FossilsMultipart;
import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeArthropleuraEntity;
import net.garnotec.fossilsport.NativeFlyingEntity;
import net.garnotec.fossilsport.NativeMeganeuraEntity;
import net.garnotec.fossilsport.NativePrehistoricEntity;
import net.garnotec.fossilsport.NativePrehistoricPart;
import net.garnotec.fossilsport.PrehistoricProfile;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class NativePrehistoricRenderer<T extends NativePrehistoricEntity, R extends LivingEntityRenderState & GeoRenderState>
	extends GeoEntityRenderer<T, R> {
	/**
	 * These keys carry per-frame data from the entity to the render state. TEXTURE is
	 * package-visible, unlike the others.
	 */
	private static final DataTicket<TargetParts> PARTS = DataTicket.create("fossil_target_parts", TargetParts.class);
	private static final DataTicket<NativePrehistoricEntity> RIDER = DataTicket.create("fossil_rider_anchor", NativePrehistoricEntity.class);
	static final DataTicket<Identifier> TEXTURE = DataTicket.create("fossil_creature_texture", Identifier.class);
	private static final DataTicket<ClimbPose> CLIMB = DataTicket.create("fossil_climbing_pose", ClimbPose.class);
	private static final DataTicket<FlightPose> FLIGHT = DataTicket.create("fossil_flight_pose", FlightPose.class);
	private static final DataTicket<AttachPose> ATTACH = DataTicket.create("fossil_attachment_pose", AttachPose.class);

	@Override
	public float getMotionAnimThreshold(T animatable) {
		// This is the movement speed below which the creature counts as not moving for animation,
		// so even very slow motion counts as moving.
		return 0.008f;
	}

	// All trilobite species share one model
	private static String speciesKey(PrehistoricProfile profile) {
		// This only picks the model; the default texture below and the extracted texture still use
		// each profile's own id.
		return switch (profile) {
			case DICRANURUS, LONCHODOMAS, SCOTOHARPES, WALLISEROPS -> "trilobite";
			default -> profile.id;
		};
	}

	public NativePrehistoricRenderer(EntityRendererProvider.Context context, PrehistoricProfile profile) {
		super(context, new DefaultedEntityGeoModel<>(FossilsRegistry.id(speciesKey(profile))) {
			@Override
			public Identifier getTextureResource(GeoRenderState renderState) {
				// The female texture is used only if extractRenderState stored no TEXTURE for this
				// render state.
				return renderState.getOrDefaultGeckolibData(TEXTURE,
					FossilsRegistry.id("textures/entity/" + profile.id + "/" + profile.id + "_female.png"));
			}
		});
		// This is only the starting radius; extractRenderState replaces it from the bounding-box
		// width every frame.
		this.shadowRadius = profile == PrehistoricProfile.DODO ? 0.35f : 0.65f;
	}

	@Override
	public int getRenderColor(T animatable, Void relatedObject, float partialTick) {
		return animatable instanceof NativeArthropleuraEntity arthropleura && arthropleura.isBee()
			? 0xffffff00
			: super.getRenderColor(animatable, relatedObject, partialTick);
	}

	@Override
	public void extractRenderState(T entity, R renderState, float partialTick) {
		// This is computed before super so that the shadow follows the current width; for example,
		// a width of 2.0 gives a radius of 0.9.
		shadowRadius = entity.getBbWidth() * 0.45f;
		super.extractRenderState(entity, renderState, partialTick);
		if (entity.hasCustomName()) {
			// Formatting codes are stripped so that a coloured name still matches. The comparison
			// ignores case and turns the model upside down.
			String name = ChatFormatting.stripFormatting(entity.getName().getString());
			if (name != null && name.equalsIgnoreCase("Grumm")) renderState.isUpsideDown = true;
		}
		// climbTick is interpolated between ticks and divided by 5. For example, halfway between
		// ticks 2 and 3 gives 2.5 / 5 = 0.5 progress, and a climbTick of 5 gives 1.0.
		float climbing = Mth.lerp(partialTick, entity.previousClimbTick, entity.climbTick) / 5.0f;
		// While climbing upward, the previous direction is used so that the pose keeps a
		// horizontal face to lean against.
		Direction climbFace = entity.climbingDirection() == Direction.UP ? entity.previousClimbDirection : entity.climbingDirection();
		// Only horizontal faces produce a pose, because applyRotations moves and tilts along the
		// face's X and Z steps.
		if (climbing > 0.0f && climbFace.getAxis().isHorizontal()) {
			renderState.addGeckolibData(CLIMB, new ClimbPose(climbFace, climbing));
		}
		// The part list is stored every frame so that adjustModelBonesForRender can attach each
		// part to its bone.
		renderState.addGeckolibData(PARTS, new TargetParts(entity.multipart().parts()));
		if (entity.isVehicle()) {
			// The entity itself is stored as the anchor so that the rider_pos bone listener can
			// report the rendered seat position back to it.
			renderState.addGeckolibData(RIDER, entity);
		}
		if (entity instanceof NativeFlyingEntity bird && bird.isFlying()) {
			// With a controlling passenger, the pose uses the flight pitch and bank fields.
			// Without one, it uses the entity's own X rotation and no bank.
			boolean ridden = bird.getControllingPassenger() != null;
			renderState.addGeckolibData(FLIGHT, new FlightPose(
				Mth.lerp(partialTick, ridden ? bird.previousFlightPitch : bird.xRotO, ridden ? bird.flightPitch : bird.getXRot()),
				ridden ? Mth.lerp(partialTick, bird.previousFlightBank, bird.flightBank) : 0.0f
			));
		}
		if (entity instanceof NativeMeganeuraEntity insect && insect.attachStarted()) {
			Direction face = insect.attachmentFace();
			// An attached insect gets a factor of 1. While approaching, the factor grows as the
			// distance shrinks: 0.5 blocks away gives (1 - 0.5) * 1.2 = 0.6, and at 1/6 block or
			// less the clamp caps it at 1.
			float factor = insect.isAttached() ? 1.0f : (float) Mth.clamp((1.0 - insect.attachmentPosition().distanceTo(insect.position())) * 1.2, 0.0, 1.0);
			// The yaw comes from the attachment face once attached. While still approaching, it is
			// replaced by the direction toward the attachment point.
			float yaw = -face.getOpposite().toYRot();
			if (!insect.isAttached()) {
				Vec3 offset = insect.attachmentPosition().subtract(insect.position());
				// This turns the horizontal offset into a yaw in degrees: an offset along +X gives
				// 90 - 0 = 90, and one along +Z gives 90 - 90 = 0.
				yaw = 90.0f - (float) (Mth.atan2(offset.z, offset.x) * 180.0 / Mth.PI);
			}
			// The pose is offset half a body width opposite the face's direction, lifted 0.2 and
			// pitched up to -90 degrees. All of these scale with the factor, so the pose blends in
			// during the approach.
			renderState.addGeckolibData(ATTACH, new AttachPose(
				-face.getStepX() * insect.getBbWidth() / 2.0f * factor,
				0.2f * factor,
				-face.getStepZ() * insect.getBbWidth() / 2.0f * factor,
				yaw,
				-90.0f * factor
			));
		}
		String id = entity.profile().id;
		// The teen texture is used only when the creature is neither young nor adult, and only if
		// that species' _teen texture exists in the loaded resources.
		boolean teen = !entity.young() && !entity.adult()
			&& Minecraft.getInstance().getResourceManager().getResource(FossilsRegistry.id("textures/entity/" + id + "/" + id + "_teen.png")).isPresent();
		// The presentation id's path is expanded, so a path p becomes textures/p.png under the
		// same namespace.
		Identifier texture = Identifier.parse(FossilsEntityPresentation.texture(entity, teen));
		renderState.addGeckolibData(TEXTURE, texture.withPath("textures/" + texture.getPath() + ".png"));
	}

	@Override
	protected AABB getBoundingBoxForCulling(T animatable) {
		// Culling uses the whole multipart's bounds, so parts that reach beyond the main hitbox
		// are not culled while still visible.
		return animatable.multipart().cullingBounds();
	}

	@Override
	public void scaleModelForRender(RenderPassInfo<R> renderPassInfo, float widthScale, float heightScale) {
		float ageScale = renderPassInfo.renderState().ageScale;
		// The age scale is applied to both axes, so baby creatures render smaller.
		super.scaleModelForRender(renderPassInfo, widthScale * ageScale, heightScale * ageScale);
	}

	@Override
	public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots bones) {
		super.adjustModelBonesForRender(renderPassInfo, bones);
		// This is null when the entity carried no passenger this frame, and then no rider listener
		// is added.
		NativePrehistoricEntity mount = renderPassInfo.getOrDefaultGeckolibData(RIDER, null);
		if (mount != null) {
			// As the bone is positioned, the listener hands the parent transform to the mount,
			// which computes the rider position from the rendered rider_pos bone.
			bones.ifPresent("rider_pos", bone -> renderPassInfo.addBonePositionListener("rider_pos",
				(parentSnapshot, boneSnapshot, localTransform) -> mount.renderedRiderPosition(parentSnapshot)));
		}
		TargetParts targets = renderPassInfo.getOrDefaultGeckolibData(PARTS, null);
		if (targets != null) for (NativePrehistoricPart part : targets.parts()) {
			NativePrehistoricEntity parent = part.parent();
			if (parent == null) continue;
			FossilsMultipart.Definition definition = parent.multipart().definition(part.partName());
			// Parts without a definition or with a blank bone name are not tied to any bone.
			if (definition == null || definition.bone().isBlank()) continue;
			// Each listener passes the bone's parent transform and current X and Y scale to the
			// part, so the part's rendered pose follows the animated model.
			bones.get(definition.bone()).ifPresent(bone -> renderPassInfo.addBonePositionListener(definition.bone(),
				(parentSnapshot, boneSnapshot, localTransform) -> part.renderedPose(parentSnapshot,
					bone.getScaleX(),
					bone.getScaleY())));
		}
		FlightPose flight = renderPassInfo.getOrDefaultGeckolibData(FLIGHT, null);
		if (flight != null) {
			// This overwrites the pitch_root rotation. The pitch is negated and both angles go
			// from degrees to radians, so a pitch of 30 becomes about -0.524.
			bones.ifPresent("pitch_root", bone -> bone
				.setRotX(-flight.pitch() * Mth.DEG_TO_RAD)
				.setRotZ(flight.bank() * Mth.DEG_TO_RAD));
		}
	}

	@Override
	protected void applyRotations(RenderPassInfo<R> renderPassInfo, PoseStack poseStack, float rotationYaw) {
		ClimbPose climb = renderPassInfo.getOrDefaultGeckolibData(CLIMB, null);
		if (climb != null) {
			float progress = climb.progress();
			// The shift grows with progress up to half the bounding-box width toward the face, and
			// the lift grows up to 0.5. For example, progress 0.5 with width 1.0 gives a 0.25
			// shift and a 0.25 lift.
			float offset = renderPassInfo.renderState().boundingBoxWidth / 2.0f * progress;
			Direction direction = climb.face();
			poseStack.translate(direction.getStepX() * offset, 0.5 * progress, direction.getStepZ() * offset);
			Direction axis = direction.getClockWise();
			// The body tilts about the horizontal axis perpendicular to the face, reaching 90
			// degrees at full progress so that it lies along the wall.
			poseStack.rotateDegrees(Axis.of(new Vector3f(axis.getStepX(), 0.0f, axis.getStepZ())), 90.0f * progress);
		}
		AttachPose attach = renderPassInfo.getOrDefaultGeckolibData(ATTACH, null);
		if (attach != null) {
			poseStack.translate(attach.x(), attach.y(), attach.z());
			// The body yaw is added here, so the attachment yaw is relative to the creature's
			// facing.
			poseStack.rotateDegrees(Axis.YP, attach.yaw() + rotationYaw);
			poseStack.rotateDegrees(Axis.XP, attach.pitch());
		}
		// The climb and attach transforms come first, so they wrap the standard rotations that
		// super applies.
		super.applyRotations(renderPassInfo, poseStack, rotationYaw);
	}

	@Override
	public RenderType getRenderType(R renderState, Identifier texture) {
		// Meganeura textures are drawn translucent; all other textures keep the inherited render
		// type.
		return texture.getPath().startsWith("textures/entity/meganeura/")
			? RenderTypes.entityTranslucent(texture)
			: super.getRenderType(renderState, texture);
	}

	/**
	 * These records give each ticket a concrete value class and hold only values captured in
	 * extractRenderState.
	 */
	private record TargetParts(List<NativePrehistoricPart> parts) {
	}

	private record ClimbPose(Direction face, float progress) {
	}

	private record FlightPose(float pitch, float bank) {
	}

	private record AttachPose(float x, float y, float z, float yaw, float pitch) {
	}
}
