/*
 * Stand-in for the servers the app calls (the ad feed, the shapes and ideas downloads, and the
 * images these name), which can't be reached here. It serves its own data from stubs/server/data:
 * the feed from feed.json, each zip built from a folder of images (entries under shapes/ or
 * ideas/), and any other path as a file under images/. The app keeps its URLs: the JVM's proxy
 * setting points their hosts at this server, which sees the absolute URIs a proxy receives.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
    private static final String FEED_PATH = "/artwork_apps/api/AdvertiseNewApplications/";
    private static final String ZIP_PATH = "/tattoo_my_photo/";

    private final File data;
    private final HttpServer server;

    /** Starts serving the data folder on a free port of the loopback address. */
    public StandInServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends the app's plain-HTTP traffic to this server, as a proxy. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith(FEED_PATH)) {
            body = read(new File(data, "feed.json"));
        } else if (path.startsWith(ZIP_PATH) && path.endsWith(".zip")) {
            String name = path.substring(ZIP_PATH.length(), path.length() - ".zip".length());
            body = zip(new File(data, name), name);
        } else {
            body = read(new File(new File(data, "images"), path));
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] read(File file) throws IOException {
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** The folder's files as a zip, each entry named prefix/file, in name order. */
    private static byte[] zip(File folder, String prefix) throws IOException {
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(prefix + "/" + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
