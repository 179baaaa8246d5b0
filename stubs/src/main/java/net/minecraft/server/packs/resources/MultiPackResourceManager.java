// Stand-in for Minecraft's MultiPackResourceManager (host program, not rebuilt): the packs are the class path; a file
// <id namespace>:<id path> is <root>/<namespace>/<path> in any class path entry ("data" for the server, "assets" for
// the client). The first entry that has a file wins.
package net.minecraft.server.packs.resources;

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
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class MultiPackResourceManager implements CloseableResourceManager {
    private final String root;

    public MultiPackResourceManager(String root) { this.root = root; }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        URL url = MultiPackResourceManager.class.getClassLoader().getResource(root + "/" + id.getNamespace() + "/" + id.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }

    /** Every file under <root>/<namespace>/<path>/ of every class path entry, by id, that passes the filter. */
    @Override
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>();
        try {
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

    @Override public void close() {}
}
