package com.valtevio.yerevanpublictransport;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import stubs.DownloadServer;

/**
 * The stand-in download server's sample routes-master folder, served or copied into the app's
 * files dir.
 */
public class Sample {
    public static final Path DIR = Paths.get("stubs/server/sample");

    public static File filesDir() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    /** Starts the server on a free port and points https://downloads.example at it. */
    public static DownloadServer serve() throws IOException {
        DownloadServer server = new DownloadServer(DIR.toFile(), 0);
        DownloadServer.redirectDownloadsTo(server.getPort());
        return server;
    }

    public static void copyToFilesDir() throws IOException {
        try (Stream<Path> paths = Files.walk(DIR)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = filesDir().toPath().resolve(DIR.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
    }
}
