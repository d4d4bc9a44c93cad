/*
 * Stand-in for the route download server (downloads.example in UpdateService.DATE_URL and
 * TimestampDownloadHandler.ZIP_URL), which can't be reached here. It serves a routes-master
 * folder: GET /routes/master/date gives its date file and GET /routes/archive/master.zip a zip of
 * the folder, built when asked, each directory entry before the files in it.
 *
 * By hand: java stubs/server/stubs/DownloadServer.java stubs/server/sample 8080
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DownloadServer {
    private static final String PORT_PROPERTY = "stubs.download.port";

    private final HttpServer server;

    /** Serves sampleDir/routes-master on the port, or on a free one for 0. */
    public DownloadServer(final File sampleDir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/routes/master/date", exchange ->
                send(exchange, Files.readAllBytes(new File(sampleDir, "routes-master/date").toPath())));
        server.createContext("/routes/archive/master.zip", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                addToZip(zip, new File(sampleDir, "routes-master"), "routes-master/");
            }
            send(exchange, bytes.toByteArray());
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void addToZip(ZipOutputStream zip, File dir, String name) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.closeEntry();
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(zip, file, name + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(name + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Points https://downloads.example at this machine's port from now on. The factory can be set
     * once per JVM, so it reads the port from a system property; other https hosts can't be
     * reached here.
     */
    public static void redirectDownloadsTo(int port) {
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!"downloads.example".equals(url.getHost())) {
                        throw new IOException("No route to " + url.getHost());
                    }
                    return new URL("http", "localhost", Integer.getInteger(PORT_PROPERTY), url.getFile())
                            .openConnection();
                }
            });
        } catch (Error alreadySet) {
            // Set by an earlier run in this JVM; the new port is read from the property.
        }
    }

    public static void main(String[] args) throws Exception {
        DownloadServer server = new DownloadServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on port " + server.getPort());
    }
}
