// Stand-in for Minecraft's MappedRegistry (host program, not rebuilt): an ordered map of ids to entries, with aliases
// and tags read from data/<namespace>/tags/<registry>/<path>.json on the class path.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.registry.FabricRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T>, FabricRegistry {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byIndex = new ArrayList<>();
    private final Map<Identifier, Identifier> aliases = new ConcurrentHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new ConcurrentHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** With a default id, unknown ids answer the default entry. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public synchronized <V extends T> Holder.Reference<T> add(ResourceKey<T> entryKey, V value) {
        Identifier id = entryKey.identifier();
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.identifier());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.identifier());
        Holder.Reference<T> holder = new Holder.Reference<>(this, entryKey, value);
        byId.put(id, holder);
        byValue.put(value, holder);
        byIndex.add(holder);
        // The game binds tags when data packs reload; this stub drops its tag cache on every add
        // and rebuilds each tag on its next lookup.
        tags.clear();
        return holder;
    }

    @Override
    public void addAlias(Identifier old, Identifier current) {
        aliases.put(old, current);
    }

    private Identifier resolve(Identifier id) {
        return byId.containsKey(id) ? id : aliases.getOrDefault(id, id);
    }

    @Override
    public synchronized Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(resolve(id)));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return get(entryKey.identifier());
    }

    @Override
    public T getValue(Identifier id) {
        return get(id).or(() -> defaultId == null ? Optional.empty() : get(defaultId)).map(Holder.Reference::value).orElse(null);
    }

    @Override
    public T getValue(ResourceKey<T> entryKey) {
        return entryKey == null ? null : getValue(entryKey.identifier());
    }

    @Override
    public Optional<T> getOptional(Identifier id) {
        return get(id).map(Holder.Reference::value);
    }

    @Override
    public synchronized Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? defaultId : holder.key().identifier();
    }

    @Override
    public synchronized Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override public synchronized boolean containsKey(Identifier id) { return byId.containsKey(resolve(id)); }
    @Override public synchronized Set<Identifier> keySet() { return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet())); }
    @Override public synchronized int getId(T value) { Holder.Reference<T> holder = byValue.get(value); return holder == null ? -1 : byIndex.indexOf(holder); }
    /**
     * A defaulted registry in the game answers its default value for an out-of-range id; this stub
     * gives null either way.
     */
    @Override public synchronized T byId(int id) { return id >= 0 && id < byIndex.size() ? byIndex.get(id).value() : null; }
    @Override public synchronized int size() { return byId.size(); }
    @Override public synchronized Stream<T> stream() { return byIndex.stream().map(Holder.Reference::value).toList().stream(); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }
    @Override public synchronized Stream<Holder.Reference<T>> listElements() { return List.copyOf(byIndex).stream(); }

    @Override
    public synchronized Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        // The game gives empty for a tag it has not loaded; this stub always gives a set, which is
        // empty for an unknown tag.
        return Optional.of(getTagOrEmpty(tag));
    }

    @Override
    public HolderSet.Named<T> getTagOrEmpty(TagKey<T> tag) {
        return tags.computeIfAbsent(tag, ignored -> new HolderSet.Named<>(tag, List.copyOf(loadTag(tag.location(), new LinkedHashSet<>()))));
    }

    @Override
    public Stream<TagKey<T>> getTags() {
        // Lists only the tags looked up since the last add, not every tag the data defines as in
        // the game.
        return List.copyOf(tags.keySet()).stream();
    }

    /** Reads every file of this tag on the class path; "#id" entries include another tag. */
    private Set<Holder<T>> loadTag(Identifier location, Set<Identifier> seen) {
        Set<Holder<T>> result = new LinkedHashSet<>();
        if (!seen.add(location)) return result;
        String path = "data/" + location.getNamespace() + "/tags/" + key.identifier().getPath() + "/" + location.getPath() + ".json";
        try {
            var resources = MappedRegistry.class.getClassLoader().getResources(path);
            while (resources.hasMoreElements()) {
                JsonObject json = read(resources.nextElement());
                if (json.has("replace") && json.get("replace").getAsBoolean()) result.clear();
                for (JsonElement value : json.getAsJsonArray("values")) {
                    String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                    if (entry.startsWith("#")) result.addAll(loadTag(Identifier.parse(entry.substring(1)), seen));
                    else get(Identifier.parse(entry)).ifPresent(result::add);
                }
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        return result;
    }

    private static JsonObject read(URL url) throws IOException {
        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Override
    public String toString() { return "Registry[" + key.identifier() + "]"; }
}
