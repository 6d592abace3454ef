/*
 * Stand-in for the servers the app calls (the ad feed, the shapes and ideas downloads, and the
 * images these name), which can't be reached here. It serves its own data from stubs/server/data:
 * the feed from feed.json, each zip built from a folder of images (entries under shapes/ or
 * ideas/), and any other path as a file under images/. The app keeps its URLs: the JVM's proxy
 * setting points their hosts at this server, which sees the absolute URIs a proxy receives. HTTPS
 * goes through a CONNECT tunnel to the same data over TLS, with a certificate for the zips' hosts
 * that keytool makes once in target/ and that this JVM alone is told to trust.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {
    private static final String FEED_PATH = "/artwork_apps/api/AdvertiseNewApplications/";
    private static final String ZIP_PATH = "/tattoo_my_photo/";

    private static final File KEYSTORE = new File("target/standin.p12");
    private static final char[] PASSWORD = "standin".toCharArray();

    private final File data;
    private final HttpServer server;
    private final HttpsServer tls;
    private final SSLContext ssl;
    private final ServerSocket tunnel;

    /** Starts serving the data folder, over HTTP and HTTPS, on free ports of the loopback address. */
    public StandInServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        ssl = sslContext();
        tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
        tls.createContext("/", this::handle);
        tls.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptTunnels, "stand-in tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    /** The key and certificate for the zips' hosts, made by keytool the first time. */
    private static SSLContext sslContext() throws IOException {
        if (!KEYSTORE.isFile()) {
            KEYSTORE.getParentFile().mkdirs();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            try {
                Process make = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                        "-keysize", "2048", "-validity", "3650", "-dname", "CN=assets.example",
                        "-ext", "SAN=dns:assets.example,dns:ideas-host.example", "-storetype", "PKCS12",
                        "-keystore", KEYSTORE.getPath(), "-storepass", new String(PASSWORD))
                        .inheritIO().start();
                if (make.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers each CONNECT with a tunnel to the HTTPS server, whatever host it names. */
    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> connect(client), "stand-in tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void connect(Socket client) {
        try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                // the CONNECT line and its headers
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> pipe(target, c));
            back.start();
            pipe(c, target);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the app closed the connection
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    private int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends the app's HTTP and HTTPS traffic to this server, as a proxy, and trusts its certificate. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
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
