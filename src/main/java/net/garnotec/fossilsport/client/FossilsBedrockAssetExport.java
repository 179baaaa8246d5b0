/*
 * Builds one pretty-printed JSON document from the mod's baked ModelPart trees: bone hierarchies
 * with cube faces, vertices already placed in block space, and animation frames sampled at fixed
 * steps, plus the stone tablet variants. write assembles everything in memory and writes the file
 * once at the end. export calls write inside a running client when a system property is set and
 * replaces the config-directory file; main runs it standalone after bootstrapping the game and
 * refuses an existing path. bones and poses walk the child tree in the same sorted order with the
 * same slash-joined names, so every sampled pose list lines up with its model's bone list.
 */
package net.garnotec.fossilsport.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

import net.garnotec.fossilsport.NativeStoneTablet;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.SharedConstants;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.projectile.ArrowModel;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.client.renderer.entity.state.DonkeyRenderState;
import net.minecraft.core.Direction;
import net.minecraft.server.Bootstrap;

import org.joml.Vector3f;

public final class FossilsBedrockAssetExport {
	/**
	 * Shared instance, used both to turn float arrays into JSON arrays and to render the finished
	 * document.
	 */
	private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Runs inside the client only when the garnotec.crossplay.exportModels system property is
	 * "true". The file goes under the config directory, and an existing export there is replaced.
	 */
	static void export() {
		// Boolean.getBoolean is true only when the property equals "true", ignoring case; if it is
		// unset or holds any other value, nothing is exported.
		if (!Boolean.getBoolean("garnotec.crossplay.exportModels")) {
			return;
		}
		// The path is relative to the config directory; write creates any missing parent
		// directories.
		write(FabricLoader.getInstance().getConfigDir().resolve("garnotec-crossplay/native-models.json"));
	}

	public static void main(String[] arguments) {
		if (arguments.length != 1) {
			throw new IllegalArgumentException("One immutable output path is required");
		}
		Path output = Path.of(arguments[0]);
		// write itself would overwrite, so the standalone entry point checks for an existing file
		// before any work is done.
		if (Files.exists(output)) {
			throw new IllegalStateException("Refusing to overwrite native model export");
		}
		// Outside a running client the game's version constants and registries are not yet set up,
		// so both calls must come before any model code runs.
		SharedConstants.tryDetectVersion();
		Bootstrap.bootStrap();
		write(output);
	}

	private static void write(Path output) {
		var models = new JsonObject();
		var chest = new JsonObject();
		chest.addProperty("texture", "fossil:entity/ancient_chest");
		chest.addProperty("textureWidth", 64);
		chest.addProperty("textureHeight", 64);
		var chestBones = new JsonArray();
		// Rest-pose bones for the chest; the lid angles below are applied only to fresh copies.
		bones(NativeAncientChestRenderer.createModel(), "root", null, chestBones);
		chest.add("bones", chestBones);
		var chestPoses = new JsonArray();
		// The four horizontal directions times three lid angles give twelve pose rows.
		for (var direction : Direction.Plane.HORIZONTAL) {
			for (int angle : new int[]{0, 45, 91}) {
				// A new model for each row keeps one row's lid rotation out of the next.
				ModelPart model = NativeAncientChestRenderer.createModel();
				// The angle is stored in degrees in the row but applied as negative radians, e.g.
				// 45 becomes about -0.785 rad about x.
				model.getChild("lid").xRot = (float) Math.toRadians(-angle);
				var pose = new PoseStack();
				// Moving to the block centre, rotating, and moving back turns the chest about the
				// centre of its unit cell instead of about its corner.
				pose.translate(0.5, 0.5, 0.5);
				pose.rotateDegrees(Axis.YP, -direction.toYRot());
				pose.translate(-0.5, -0.5, -0.5);
				var vertices = new JsonArray();
				model.visit(pose, (position, path, index, cube) -> {
					for (var polygon : cube.polygons) {
						for (var vertex : polygon.vertices()) {
							Vector3f source = position.pose().transformPosition(
									vertex.worldX(), vertex.worldY(), vertex.worldZ(), new Vector3f());
							// Block-space positions are scaled by 16 and stored as a flat list of
							// [x, y, z] points in visit order, without grouping them into faces.
							vertices.add(JSON.toJsonTree(new float[]{source.x * 16f, source.y * 16f, source.z * 16f}));
						}
					}
				});
				var row = new JsonObject();
				row.addProperty("facing", direction.getSerializedName());
				row.addProperty("lid", angle);
				row.add("vertices", vertices);
				chestPoses.add(row);
			}
		}
		chest.add("poseOracle", chestPoses);
		models.add("ancient_chest", chest);

		// anubite_statue and anubite share one model, and anu_dead shares the anu_boss texture, so
		// an id and its asset name can differ.
		for (String id : List.of("anu_statue", "anubite_statue", "sarcophagus", "anu_boss", "anubite", "anu_dead")) {
			ModelPart model = switch (id) {
				case "anu_statue" -> AnuTotemModel.createBodyLayer().bakeRoot();
				case "anubite_statue", "anubite" -> AnubiteModel.createBodyLayer().bakeRoot();
				case "sarcophagus" -> SarcophagusModel.createBodyLayer().bakeRoot();
				case "anu_dead" -> AnuDeadModel.createBodyLayer().bakeRoot();
				default -> AnuBossModel.createBodyLayer().bakeRoot();
			};
			String asset = switch (id) {
				case "anu_statue" -> "anu_totem";
				case "anubite_statue" -> "anubite";
				case "anu_dead" -> "anu_boss";
				default -> id;
			};
			var entry = new JsonObject();
			entry.addProperty("texture", "fossil:entity/" + asset);
			try (var source = FossilsBedrockAssetExport.class.getResourceAsStream(
					"/assets/fossil/textures/entity/" + asset + ".png")) {
				// A missing texture stops the export with the asset name as the message; the
				// texture size is read from the PNG rather than fixed.
				var image = ImageIO.read(Objects.requireNonNull(source, asset));
				entry.addProperty("textureWidth", image.getWidth());
				entry.addProperty("textureHeight", image.getHeight());
			} catch (java.io.IOException error) {
				throw new java.io.UncheckedIOException(error);
			}
			// Only anu_boss and anubite are animated; their live root replaces the baked model, so
			// bones and posedFaces both come from the instance that setupAnim poses.
			EntityModel<AnuRenderState> animated = id.equals("anu_boss")
					? new AnuBossModel()
					: id.equals("anubite") ? new AnubiteModel() : null;
			if (animated != null) {
				animated.setupAnim(new AnuRenderState());
				model = animated.root();
			}
			var bones = new JsonArray();
			bones(model, "root", null, bones);
			entry.add("bones", bones);
			if (animated != null) {
				var motions = new JsonObject();
				for (String name : id.equals("anu_boss") ? List.of("idle", "walk", "fly")
						: List.of("idle", "walk")) {
					var frames = new JsonArray();
					boolean flying = name.equals("fly");
					// walkAnimationPos sweeps the whole duration, but frame times span only a
					// quarter of it, e.g. walk covers 0 to about 9.431 while time runs 0 to about
					// 2.358.
					double duration = flying ? 6.283185307179586 : 9.431379926718082;
					double length = duration / 4.0;
					// Frames 0 through 40 inclusive give 41 samples per motion; frame 20 of walk
					// has position about 4.716 and time about 1.179.
					for (int frame = 0; frame <= 40; frame++) {
						var state = new AnuRenderState();
						state.flying = flying;
						state.walkAnimationPos = (float) (frame / 40.0 * duration);
						state.walkAnimationSpeed = name.equals("idle") ? 0.0f : 1.0f;
						animated.setupAnim(state);
						var pose = new JsonArray();
						poses(animated.root(), "root", pose);
						var row = new JsonObject();
						row.addProperty("time", frame / 40.0 * length);
						row.add("pose", pose);
						frames.add(row);
					}
					var motion = new JsonObject();
					motion.addProperty("length", length);
					motion.add("frames", frames);
					motions.add(name, motion);
				}
				entry.add("motions", motions);
				// Returns the model to its default state, so posedFaces below come from the rest
				// pose and not from the last frame of the last motion.
				animated.setupAnim(new AnuRenderState());
			}
			if (id.equals("anubite_statue")) {
				// Only the statue gets this arm pose, and it is set after the bones are recorded,
				// so it shows up only in posedFaces.
				model.getChild("right_arm").xRot = (float) Math.toRadians(-130.0);
			}
			var pose = new PoseStack();
			// The sarcophagus uses translate, flip and translate while the others use a translate
			// and two half turns; in exact arithmetic both map a model point (x, y, z) to (x +
			// 0.5, 1.5 - y, 0.5 - z).
			if (id.equals("sarcophagus")) {
				pose.translate(0.0f, 1.0f, 1.0f);
				pose.scale(1.0f, -1.0f, -1.0f);
				pose.translate(0.5, -0.5, 0.5);
			} else {
				pose.translate(0.5, 1.5, 0.5);
				pose.rotateDegrees(Axis.ZP, 180.0f);
				pose.rotateDegrees(Axis.YP, 180.0f);
			}
			var posedFaces = new JsonArray();
			model.visit(pose, (position, path, index, cube) -> {
				for (var polygon : cube.polygons) {
					var vertices = new JsonArray();
					for (var vertex : polygon.vertices()) {
						Vector3f source = position.pose().transformPosition(
								vertex.worldX(), vertex.worldY(), vertex.worldZ(), new Vector3f());
						// Unlike the chest rows, each polygon becomes its own array and each
						// vertex also carries its u and v.
						vertices.add(JSON.toJsonTree(new float[]{
								source.x * 16.0f, source.y * 16.0f, source.z * 16.0f, vertex.u(), vertex.v()}));
					}
					posedFaces.add(vertices);
				}
			});
			entry.add("posedFaces", posedFaces);
			models.add(id, entry);
		}
		for (boolean baby : new boolean[]{false, true}) {
			var model = new NativeQuaggaRenderer.Model(baby);
			var pose = new DonkeyRenderState();
			// ageScale is set before the first setupAnim, so the recorded bones use that scale for
			// both the adult and the baby.
			pose.ageScale = 1.0f;
			// The bones below record the pose from this setupAnim call, not the baked layer.
			model.setupAnim(pose);
			var entry = new JsonObject();
			entry.addProperty("texture", "fossil:entity/quagga/quagga_saddled");
			entry.addProperty("textureWidth", 64);
			entry.addProperty("textureHeight", 64);
			var bones = new JsonArray();
			bones(model.root(), "root", null, bones);
			entry.add("bones", bones);
			var motions = new JsonObject();
			for (String phase : List.of("idle", "walk", "eat", "rear")) {
				var motion = new JsonObject();
				var frames = new JsonArray();
				// 2.3578449816795204 is a quarter of 2π / 0.6662, matching the quarter-length
				// timing used for the Anu models.
				double duration = 2.3578449816795204;
				for (int frame = 0; frame <= 40; frame++) {
					// Over frames 0 to 40, walkAnimationPos runs from 0 to 2π / 0.6662, about
					// 9.431.
					pose.walkAnimationPos = (float) (frame / 40.0 * 2.0 * Math.PI / 0.6662);
					// One state object is reused for every frame, so all four inputs are
					// reassigned each time; idle sets none of them, and each other phase sets
					// exactly one.
					pose.walkAnimationSpeed = phase.equals("walk") ? 1.0f : 0.0f;
					pose.eatAnimation = phase.equals("eat") ? 1.0f : 0.0f;
					pose.standAnimation = phase.equals("rear") ? 1.0f : 0.0f;
					model.setupAnim(pose);
					var row = new JsonObject();
					row.addProperty("time", frame / 40.0 * duration);
					var posed = new JsonArray();
					poses(model.root(), "root", posed);
					row.add("pose", posed);
					frames.add(row);
				}
				motion.addProperty("length", duration);
				motion.add("frames", frames);
				motions.add(phase, motion);
			}
			entry.add("motions", motions);
			models.add(baby ? "quagga_baby" : "quagga_adult", entry);
		}
		// The slime layers are exported as static bones only, with no motions or posed faces.
		for (boolean outer : new boolean[]{false, true}) {
			ModelPart model = (outer ? net.minecraft.client.model.monster.slime.SlimeModel.createOuterBodyLayer()
					: net.minecraft.client.model.monster.slime.SlimeModel.createInnerBodyLayer()).bakeRoot();
			var entry = new JsonObject();
			entry.addProperty("texture", "fossil:entity/tar_slime");
			entry.addProperty("textureWidth", 64);
			entry.addProperty("textureHeight", 32);
			var bones = new JsonArray();
			bones(model, "root", null, bones);
			entry.add("bones", bones);
			models.add(outer ? "tar_slime_outer" : "tar_slime_inner", entry);
		}
		var javelin = new ArrowModel(ArrowModel.createBodyLayer().bakeRoot());
		// The javelin reuses the arrow geometry posed with a default render state, and its entry
		// has no texture key.
		javelin.setupAnim(new ArrowRenderState());
		var javelinEntry = new JsonObject();
		javelinEntry.addProperty("textureWidth", 32);
		javelinEntry.addProperty("textureHeight", 32);
		var javelinBones = new JsonArray();
		bones(javelin.root(), "root", null, javelinBones);
		javelinEntry.add("bones", javelinBones);
		models.add("javelin", javelinEntry);
		exportPiglins(models);
		var root = new JsonObject();
		root.addProperty("schemaVersion", 1);
		root.addProperty("source", "native baked ModelPart geometry; no gameplay or player data");
		root.add("models", models);
		var tablets = new JsonArray();
		// Each tablet variant becomes one object holding its lower-case enum name, its size and
		// its texture offset.
		for (var variant : NativeStoneTablet.Variant.values()) {
			tablets.add(JSON.toJsonTree(Map.of(
					"id", variant.name().toLowerCase(Locale.ROOT), "width", variant.sizeX, "height", variant.sizeY,
					"u", variant.offsetX, "v", variant.offsetY)));
		}
		root.add("tabletVariants", tablets);
		try {
			// Using the absolute path guarantees a parent, even for a bare file name given to
			// main.
			Files.createDirectories(output.toAbsolutePath().getParent());
			// writeString with no options creates or truncates the file, which is how export
			// replaces an earlier file.
			Files.writeString(output, JSON.toJson(root) + '\n');
		} catch (java.io.IOException error) {
			throw new java.io.UncheckedIOException(error);
		}
	}

	/**
	 * Adds two friendly piglin variants and a sentry piglin, each with rest bones and motions
	 * sampled through one lambda that fills a fresh render state for the chosen motion and phase.
	 * The sentry wraps the vanilla adult piglin model around its own baked layer and is always
	 * posed as a brute.
	 */
	private static void exportPiglins(JsonObject models) {
		for (String id : List.of(
				"friendly_piglin_adult", "friendly_piglin_baby", "sentry_piglin")) {
			boolean friendly = id.startsWith("friendly");
			boolean baby = id.endsWith("baby");
			var friendlyModel = friendly ? new NativeFriendlyPiglinRenderer.Model(baby) : null;
			var sentryModel = friendly ? null
					: new net.minecraft.client.model.monster.piglin.AdultPiglinModel(
							SentryPiglinModel.createBodyLayer().bakeRoot());
			// This root belongs to whichever model is live, so the poses walk below picks up every
			// setupAnim made through applyMotion.
			ModelPart model = friendly ? friendlyModel.root() : sentryModel.root();
			java.util.function.BiConsumer<String, Float> applyMotion = (motion, phase) -> {
				boolean attack = motion.equals("attack");
				boolean moving = motion.startsWith("walk");
				boolean aggressive = motion.endsWith("aggressive");
				// phase runs from 0 to 1; at 0.5, position is about 4.716 and age is about 23.58
				// ticks, i.e. seconds times 20.
				float position = phase * 9.43138f;
				float age = phase * 2.357845f * 20.0f;
				if (friendly) {
					var state = new NativeFriendlyPiglinRenderer.State();
					state.ageScale = 1.0f;
					state.isBaby = baby;
					state.walkAnimationPos = position;
					state.walkAnimationSpeed = moving ? 1.0f : 0.0f;
					state.ageInTicks = age;
					state.mainArm = net.minecraft.world.entity.HumanoidArm.RIGHT;
					// A swing description is created only for attack, and swingAnimation follows
					// the phase, so attack at frame 20 has swing 0.5 at time 0.15 s.
					state.currentSwing = attack ? new net.minecraft.world.entity.LivingEntity.SwingDescription(
							net.minecraft.world.InteractionHand.MAIN_HAND,
							net.minecraft.world.item.component.SwingAnimation.DEFAULT,
							net.minecraft.world.item.component.SwingAnimation.DEFAULT.duration()) : null;
					state.swingAnimation = attack ? phase : 0.0f;
					state.sitting = motion.equals("sit");
					state.aggressive = aggressive || attack;
					friendlyModel.setupAnim(state);
					if (state.sitting) {
						// The lift is added after setupAnim, so it sits on top of whatever root
						// position the animation set: 6.4 for adults and 3.2 for babies.
						friendlyModel.root().y += baby ? 3.2f : 6.4f;
					}
				} else {
					var state = new net.minecraft.client.renderer.entity.state.PiglinRenderState();
					state.ageScale = 1.0f;
					state.isBrute = true;
					state.walkAnimationPos = position;
					state.walkAnimationSpeed = moving ? 1.0f : 0.0f;
					state.ageInTicks = age;
					state.mainArm = net.minecraft.world.entity.HumanoidArm.RIGHT;
					state.currentSwing = attack ? new net.minecraft.world.entity.LivingEntity.SwingDescription(
							net.minecraft.world.InteractionHand.MAIN_HAND,
							net.minecraft.world.item.component.SwingAnimation.DEFAULT,
							net.minecraft.world.item.component.SwingAnimation.DEFAULT.duration()) : null;
					state.swingAnimation = attack ? phase : 0.0f;
					// The sentry has no aggressive flag, so aggression and attack are shown only
					// by the melee arm pose.
					state.armPose = aggressive || attack
							? net.minecraft.world.entity.monster.piglin.PiglinArmPose.ATTACKING_WITH_MELEE_WEAPON
							: net.minecraft.world.entity.monster.piglin.PiglinArmPose.DEFAULT;
					sentryModel.setupAnim(state);
				}
			};
			// The rest bones are the idle pose at phase 0, not the raw baked layer.
			applyMotion.accept("idle", 0.0f);
			var entry = new JsonObject();
			entry.addProperty("textureWidth", 64);
			entry.addProperty("textureHeight", 64);
			entry.addProperty("texture",
					friendly ? "minecraft:entity/piglin/zombified_piglin" : "fossil:entity/sentry_piglin");
			var bones = new JsonArray();
			bones(model, "root", null, bones);
			entry.add("bones", bones);
			var motions = new JsonObject();
			for (String phase : friendly
					? List.of("idle", "walk", "sit", "idle_aggressive", "walk_aggressive", "attack")
					: List.of("idle", "walk", "idle_aggressive", "walk_aggressive", "attack")) {
				var frames = new JsonArray();
				// Attack frames span 0.3 s and the rest span 2.357845 s. All of them pass phase
				// 0..1 to applyMotion.
				float duration = phase.equals("attack") ? 0.3f : 2.357845f;
				for (int frame = 0; frame <= 40; frame++) {
					// The frame index becomes the phase, 0 to 1 in steps of 0.025.
					applyMotion.accept(phase, frame / 40.0f);
					var pose = new JsonArray();
					poses(model, "root", pose);
					var row = new JsonObject();
					row.addProperty("time", frame / 40.0 * duration);
					row.add("pose", pose);
					frames.add(row);
				}
				var motion = new JsonObject();
				motion.addProperty("length", duration);
				motion.add("frames", frames);
				motions.add(phase, motion);
			}
			entry.add("motions", motions);
			models.add(id, entry);
		}
	}

	/**
	 * Adds one bone entry for part and then recurses, so each parent comes before its children in
	 * result. A child's name is its parent's name plus a slash and its own key, e.g.
	 * root/body/head, and parent holds the parent's full name.
	 */
	private static void bones(ModelPart part, String name, String parent, JsonArray result) {
		var bone = new JsonObject();
		bone.addProperty("name", name);
		if (parent != null) {
			bone.addProperty("parent", parent);
		}
		bone.add("offset", JSON.toJsonTree(new float[]{part.x, part.y, part.z}));
		bone.add("rotationRadians", JSON.toJsonTree(new float[]{part.xRot, part.yRot, part.zRot}));
		bone.add("scale", JSON.toJsonTree(new float[]{part.xScale, part.yScale, part.zScale}));
		var cubes = new JsonArray();
		// The cubes array is attached before it is filled; JsonObject keeps insertion order, so
		// visible comes after cubes in the output.
		bone.add("cubes", cubes);
		result.add(bone);
		bone.addProperty("visible", part.visible);
		// ModelPart keeps its cubes and children private, so they are read reflectively.
		try {
			var cubesField = ModelPart.class.getDeclaredField("cubes");
			cubesField.setAccessible(true);
			@SuppressWarnings("unchecked")
			var source = (java.util.List<ModelPart.Cube>) cubesField.get(part);
			for (var cube : source) {
				var item = new JsonObject();
				item.add("bounds", JSON.toJsonTree(new float[]{
					cube.minX, cube.minY, cube.minZ, cube.maxX, cube.maxY, cube.maxZ}));
				var faces = new JsonArray();
				for (var polygon : cube.polygons) {
					var face = new JsonObject();
					var normal = polygon.normal();
					face.add("normal", JSON.toJsonTree(new float[]{normal.x(), normal.y(), normal.z()}));
					var vertices = new JsonArray();
					for (var vertex : polygon.vertices()) {
						// Face vertices here are in the part's local model units with u and v,
						// unlike the block-space positions in posedFaces.
						vertices.add(JSON.toJsonTree(new float[]{vertex.x(), vertex.y(), vertex.z(), vertex.u(), vertex.v()}));
					}
					face.add("vertices", vertices);
					faces.add(face);
				}
				item.add("faces", faces);
				cubes.add(item);
			}
			var childrenField = ModelPart.class.getDeclaredField("children");
			childrenField.setAccessible(true);
			@SuppressWarnings("unchecked")
			var children = (java.util.Map<String, ModelPart>) childrenField.get(part);
			// Sorting the child names makes the bone order stable and equal to the order poses
			// produces.
			for (String child : new java.util.TreeSet<>(children.keySet())) {
				bones(children.get(child), name + "/" + child, name, result);
			}
		} catch (ReflectiveOperationException error) {
			// A missing or renamed private field stops the whole export instead of writing partial
			// bones.
			throw new IllegalStateException("Pinned native model API changed", error);
		}
	}

	/**
	 * Records only offset, rotation and scale for each part in the same order and naming as bones,
	 * so a pose list can be matched to the bone list by name.
	 */
	private static void poses(ModelPart part, String name, JsonArray result) {
		var entry = new JsonObject();
		entry.addProperty("name", name);
		entry.add("offset", JSON.toJsonTree(new float[]{part.x, part.y, part.z}));
		entry.add("rotationRadians", JSON.toJsonTree(new float[]{part.xRot, part.yRot, part.zRot}));
		entry.add("scale", JSON.toJsonTree(new float[]{part.xScale, part.yScale, part.zScale}));
		result.add(entry);
		try {
			var field = ModelPart.class.getDeclaredField("children");
			field.setAccessible(true);
			@SuppressWarnings("unchecked")
			var children = (java.util.Map<String, ModelPart>) field.get(part);
			for (String child : new java.util.TreeSet<>(children.keySet())) {
				poses(children.get(child), name + "/" + child, result);
			}
		} catch (ReflectiveOperationException error) {
			throw new IllegalStateException("Pinned native model hierarchy changed", error);
		}
	}
}
