/*
 * Keeps a set of separate hitbox part entities attached to one prehistoric creature. Part layouts
 * are read per profile from hitbox JSON files and cached for all creatures. Each parent owns a
 * FossilsMultipart that spawns missing parts on the server in tick, tracks them by name through
 * bind and unbind, and removes them through clear when the parent dies or is removed. initialize
 * must run before tick, since TYPE is null until then.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class FossilsMultipart {
    /**
     * One hitbox part: its offset from the parent and its size, both in blocks, and its bone name
     * from the JSON ref field, which is empty when absent.
     */
    public record Definition(String name, String bone, Vec3 offset, float width, float height) {
    }

    public static EntityType<NativePrehistoricPart> TYPE;
    /**
     * Shared cache of parsed layouts per profile; access goes through the synchronized definitions
     * method.
     */
    private static final Map<PrehistoricProfile, List<Definition>> DEFINITIONS =
            new EnumMap<>(PrehistoricProfile.class);
    private final NativePrehistoricEntity parent;
    /**
     * Live parts keyed by definition name, at most one per name.
     */
    private final Map<String, NativePrehistoricPart> parts = new LinkedHashMap<>();
    /**
     * Game time before which tick makes no new spawn attempt after a refused part.
     */
    private long retryAt;

    public FossilsMultipart(NativePrehistoricEntity parent) {
        this.parent = parent;
    }

    public static void initialize() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id("creature_part"));
        // The registered size is 0.1 by 0.1 blocks; refreshDimensions asks each bound part to
        // update its own size.
        TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(),
                EntityType.Builder.of(NativePrehistoricPart::new, MobCategory.MISC).sized(.1F, .1F)
                        .clientTrackingRange(12).updateInterval(3).build(key));
    }

    public static synchronized List<Definition> definitions(PrehistoricProfile profile) {
        return DEFINITIONS.computeIfAbsent(profile, key -> {
            // The four trilobite profiles share one hitbox file; every other profile reads the
            // file named by its id.
            String id = switch (key) {
                case DICRANURUS, LONCHODOMAS, SCOTOHARPES, WALLISEROPS -> "trilobite";
                default -> key.id;
            };
            List<Definition> definitions = new ArrayList<>();
            HashSet<String> seen = new HashSet<>();
            for (JsonElement e : FossilsFood.read("hitboxes/" + id + ".json").getAsJsonArray("elements")) {
                JsonObject object = e.getAsJsonObject();
                // Anchor and attack-box elements are skipped and never become parts.
                if ((object.has("is_anchor") && object.get("is_anchor").getAsBoolean())
                        || (object.has("is_attack_box") && object.get("is_attack_box").getAsBoolean())) {
                    continue;
                }
                String name = object.get("name").getAsString();
                String ref = object.has("ref") ? object.get("ref").getAsString() : "";
                JsonArray p = object.getAsJsonArray("pos");
                // The whole file is rejected if a pos is not three numbers, a name is repeated or
                // blank, a name exceeds 64 characters or a ref exceeds 128.
                if (p.size() != 3 || !seen.add(name) || name.isBlank() || name.length() > 64 || ref.length() > 128) {
                    throw new IllegalArgumentException("Invalid source part: " + id + "/" + name);
                }
                // Source positions and sizes are in sixteenths of a block.
                Vec3 offset = new Vec3(p.get(0).getAsDouble() / 16, p.get(1).getAsDouble() / 16,
                        p.get(2).getAsDouble() / 16);
                // e.g. width 24 in the file gives a part 1.5 blocks wide.
                float width = object.get("width").getAsFloat() / 16;
                float height = object.get("height").getAsFloat() / 16;
                if (!Double.isFinite(offset.lengthSqr()) || !Float.isFinite(width) || !Float.isFinite(height)
                        || width <= 0 || height <= 0) {
                    throw new IllegalArgumentException("Invalid source part dimensions: " + id + "/" + name);
                }
                definitions.add(new Definition(name, ref, offset, width, height));
            }
            // More than 32 parts also rejects the file; computeIfAbsent stores nothing when its
            // function throws, so the next call reads the file again.
            if (definitions.size() > 32) {
                throw new IllegalArgumentException("Too many source parts: " + id);
            }
            return List.copyOf(definitions);
        });
    }

    /**
     * Linear search over the cached list; returns null for a name that the parent's profile does
     * not define.
     */
    public Definition definition(String name) {
        return definitions(parent.profile()).stream().filter(d -> d.name().equals(name)).findFirst().orElse(null);
    }

    public List<NativePrehistoricPart> parts() {
        return List.copyOf(parts.values());
    }

    public void bind(NativePrehistoricPart part) {
        // A part is accepted only for this parent and a known name; if a different live part
        // already holds that name, the newcomer is discarded on the server and ignored on the
        // client.
        if (part.parent() == parent && definition(part.partName()) != null) {
            NativePrehistoricPart current = parts.get(part.partName());
            if (current == null || current == part || current.isRemoved()) {
                parts.put(part.partName(), part);
            } else if (!parent.level().isClientSide()) {
                part.discard();
            }
        }
    }

    public void unbind(NativePrehistoricPart part) {
        // Removes the entry only while it still maps to this exact part, so a stale part cannot
        // unbind its replacement.
        parts.remove(part.partName(), part);
    }

    public void tick() {
        if (!parent.isAlive() || parent.isRemoved()) {
            clear();
            return;
        }
        // Spawning runs only on the server, only while the level resolves the parent's id to this
        // same entity, and not before the retry time.
        if (!(parent.level() instanceof ServerLevel level)
                || level.getEntity(parent.getId()) != parent
                || level.getGameTime() < retryAt) {
            return;
        }
        for (Definition definition : definitions(parent.profile())) {
            NativePrehistoricPart part = parts.get(definition.name());
            if (part != null && !part.isRemoved()) {
                continue;
            }
            part = new NativePrehistoricPart(TYPE, level);
            part.attach(parent, definition);
            // A refused part stops this pass and schedules a retry 20 ticks later; parts added
            // earlier in the pass stay.
            if (!level.addFreshEntity(part)) {
                part.discard();
                retryAt = level.getGameTime() + 20;
                return;
            }
            parts.put(definition.name(), part);
        }
    }

    public void refreshDimensions() {
        parts().forEach(NativePrehistoricPart::updateSize);
    }

    public void clear() {
        // The map is copied and then cleared; parts are discarded only on the server, while the
        // client just drops its references.
        List<NativePrehistoricPart> old = parts();
        parts.clear();
        if (!parent.level().isClientSide()) {
            old.forEach(NativePrehistoricPart::discard);
        }
    }

    /**
     * Inflates by the largest part reach times scale and age scale; e.g. a width 1 part at x 2, z
     * -1 reaches 2.5 horizontally, and a height 1 part at y 1 reaches 2 vertically, so at scale 1
     * each side grows by 2.5, 2 and 2.5.
     */
    public AABB cullingBounds() {
        AABB box = parent.getBoundingBox();
        double scale = parent.getScale() * parent.getAgeScale();
        double horizontal = 0;
        double vertical = 0;
        for (Definition definition : definitions(parent.profile())) {
            horizontal = Math.max(horizontal, Math.max(Math.abs(definition.offset().x), Math.abs(definition.offset().z))
                    + definition.width() / 2);
            vertical = Math.max(vertical, Math.abs(definition.offset().y) + definition.height());
        }
        return box.inflate(horizontal * scale, vertical * scale, horizontal * scale);
    }
}
