// Stand-in for Fabric Loader (host program, not rebuilt): finds every fabric.mod.json on the class path, knows each
// mod's id, version, provides and origin, and creates the entrypoints those files declare.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, Mod> byProvidedId = new HashMap<>();
    private final Map<String, Object> instances = new HashMap<>();
    private EnvType environment = EnvType.SERVER;

    private FabricLoader() {
        try {
            // The game and the loader are mods too; here both come from the stand-in's own jar or folder.
            Path host = Path.of(FabricLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            // Fixed version texts, with this jar or folder as origin, while Fabric Loader reads
            // them from the running game and loader and also lists a java mod.
            builtin("minecraft", "26.2", host);
            builtin("fabricloader", "0.17.3", host);
            var resources = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (resources.hasMoreElements()) load(resources.nextElement());
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        } catch (URISyntaxException | VersionParsingException error) {
            throw new IllegalStateException(error);
        }
    }

    private void builtin(String id, String version, Path origin) throws VersionParsingException {
        Mod mod = new Mod(new Metadata(id, Version.parse(version), id, List.of()), new PathOrigin(origin), Map.of());
        mods.put(id, mod);
        byProvidedId.put(id, mod);
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    private void load(URL url) throws IOException {
        JsonObject json;
        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String id = json.get("id").getAsString();
        Version version;
        try {
            version = Version.parse(json.get("version").getAsString());
        } catch (VersionParsingException error) {
            throw new IllegalStateException("Mod " + id + " has an invalid version", error);
        }
        List<String> provides = new ArrayList<>();
        if (json.has("provides")) json.getAsJsonArray("provides").forEach(value -> provides.add(value.getAsString()));
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (var entry : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> classes = new ArrayList<>();
                for (JsonElement value : entry.getValue().getAsJsonArray()) {
                    // Only the class name is kept, with any adapter ignored, and create always
                    // calls a no-argument constructor; Fabric Loader's default adapter also
                    // accepts Class::method and Class::field forms.
                    classes.add(value.isJsonObject() ? value.getAsJsonObject().get("value").getAsString() : value.getAsString());
                }
                entrypoints.put(entry.getKey(), classes);
            }
        }
        String name = json.has("name") ? json.get("name").getAsString() : id;
        Mod mod = new Mod(new Metadata(id, version, name, List.copyOf(provides)), new PathOrigin(originOf(url)), entrypoints);
        // Fabric Loader also checks each file's dependencies and environment field and loads
        // nested jars; none of these are read here.
        if (mods.putIfAbsent(id, mod) != null) throw new IllegalStateException("Duplicate mod id " + id);
        byProvidedId.put(id, mod);
        provides.forEach(provided -> byProvidedId.putIfAbsent(provided, mod));
    }

    /** A mod packed in a jar comes from that jar file; one on a class folder comes from the folder. */
    private static Path originOf(URL url) throws IOException {
        try {
            if (url.getProtocol().equals("jar")) {
                return Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
            }
            return Path.of(url.toURI()).getParent();
        } catch (URISyntaxException error) {
            throw new IOException(error);
        }
    }

    /** The start sets the side it runs, before any entrypoint. */
    public void setEnvironmentType(EnvType environment) {
        this.environment = environment;
    }

    public EnvType getEnvironmentType() {
        return environment;
    }

    public boolean isModLoaded(String id) {
        return byProvidedId.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(byProvidedId.get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods.values());
    }

    public Path getGameDir() {
        // Always the working directory, where Fabric Loader uses the game directory given at
        // launch.
        return Path.of("").toAbsolutePath();
    }

    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        return dir;
    }

    /** One instance per class, shared by every entrypoint key that names it. */
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Mod mod : mods.values()) {
            for (String className : mod.entrypoints.getOrDefault(key, List.of())) {
                Object instance = instances.computeIfAbsent(className, FabricLoader::create);
                if (!type.isInstance(instance)) {
                    throw new IllegalStateException(className + " is not a " + type.getName() + " for entrypoint " + key);
                }
                result.add(type.cast(instance));
            }
        }
        return result;
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot create entrypoint " + className, error);
        }
    }

    private record Metadata(String getId, Version getVersion, String getName, Collection<String> getProvides) implements ModMetadata {}

    private record PathOrigin(Path path) implements ModOrigin {
        @Override public Kind getKind() { return Kind.PATH; }
        @Override public List<Path> getPaths() { return List.of(path); }
        @Override public String getParentModId() { throw new UnsupportedOperationException("not nested"); }
        @Override public String getParentSubLocation() { throw new UnsupportedOperationException("not nested"); }
    }

    private record Mod(ModMetadata getMetadata, ModOrigin getOrigin, Map<String, List<String>> entrypoints) implements ModContainer {}
}
