// Stand-in for Minecraft's MultiPackResourceManager (host program, not rebuilt): the packs are the class path; a file
// <id namespace>:<id path> is <root>/<namespace>/<path> in any class path entry ("data" for the server, "assets" for
// the client). The first entry that has a file wins. The server's world data packs (folders, in name order, the last on
// top) lie above the class path; a pack.mcmeta "filter" hides the matching files of the packs below it.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class MultiPackResourceManager implements CloseableResourceManager {
    private final String root;
    private final Path packs;

    public MultiPackResourceManager(String root) { this(root, null); }

    /** With the data packs of a world: each folder in packs holds a pack, <root>/ and an optional pack.mcmeta. */
    public MultiPackResourceManager(String root, Path packs) { this.root = root; this.packs = packs; }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        try {
            for (Path pack : packs().reversed()) {
                Path file = pack.resolve(root).resolve(id.getNamespace()).resolve(id.getPath());
                if (Files.isRegularFile(file)) return Optional.of(new Resource(file.toUri().toURL()));
                if (blocks(pack, id)) return Optional.empty();
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        URL url = MultiPackResourceManager.class.getClassLoader().getResource(root + "/" + id.getNamespace() + "/" + id.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }

    /** Every file under <root>/<namespace>/<path>/ of every class path entry, by id, that passes the filter. */
    @Override
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>();
        try {
            for (Path pack : packs().reversed()) collect(pack.resolve(root), path, filter, found);
            var roots = MultiPackResourceManager.class.getClassLoader().getResources(root);
            while (roots.hasMoreElements()) scan(roots.nextElement(), path, filter, found);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        return Collections.unmodifiableMap(found);
    }

    private void scan(URL rootUrl, String path, Predicate<Identifier> filter, Map<Identifier, Resource> found) throws IOException {
        try {
            if (rootUrl.getProtocol().equals("jar")) {
                FileSystem jar;
                boolean opened = false;
                try {
                    jar = FileSystems.newFileSystem(rootUrl.toURI(), Map.of());
                    opened = true;
                } catch (FileSystemAlreadyExistsException existing) {
                    jar = FileSystems.getFileSystem(rootUrl.toURI());
                }
                try {
                    collect(jar.getPath("/" + root), path, filter, found);
                } finally {
                    if (opened) jar.close();
                }
            } else {
                collect(Path.of(rootUrl.toURI()), path, filter, found);
            }
        } catch (URISyntaxException error) {
            throw new IOException(error);
        }
    }

    private void collect(Path base, String path, Predicate<Identifier> filter, Map<Identifier, Resource> found) throws IOException {
        if (!Files.isDirectory(base)) return;
        try (Stream<Path> namespaces = Files.list(base)) {
            for (Path namespace : namespaces.toList()) {
                Path folder = namespace.resolve(path);
                if (!Files.isDirectory(folder)) continue;
                try (Stream<Path> files = Files.walk(folder)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        String relative = namespace.relativize(file).toString().replace('\\', '/');
                        Identifier id = Identifier.tryParse(namespace.getFileName().toString().replace("/", "") + ":" + relative);
                        if (id != null && filter.test(id) && !found.containsKey(id)) getResource(id).ifPresent(resource -> found.put(id, resource));
                    }
                }
            }
        }
    }

    private List<Path> packs() throws IOException {
        if (packs == null || !Files.isDirectory(packs)) return List.of();
        try (Stream<Path> folders = Files.list(packs)) {
            return folders.filter(Files::isDirectory).sorted().toList();
        }
    }

    /** Whether an entry of the pack's filter matches the id: its namespace and path patterns, where given, match whole. */
    private static boolean blocks(Path pack, Identifier id) throws IOException {
        Path meta = pack.resolve("pack.mcmeta");
        JsonObject filter = Files.isRegularFile(meta) ? JsonParser.parseString(Files.readString(meta)).getAsJsonObject().getAsJsonObject("filter") : null;
        if (filter == null) return false;
        for (JsonElement element : filter.getAsJsonArray("block")) {
            JsonObject entry = element.getAsJsonObject();
            if ((!entry.has("namespace") || id.getNamespace().matches(entry.get("namespace").getAsString()))
                    && (!entry.has("path") || id.getPath().matches(entry.get("path").getAsString()))) return true;
        }
        return false;
    }

    /**
     * Nothing is closed in this stub, unlike Minecraft, which closes each pack it opened.
     */
    @Override public void close() {}
}
