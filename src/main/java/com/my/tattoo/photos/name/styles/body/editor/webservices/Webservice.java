/*
 * Fetches a URL with a 30-second connect and read timeout and returns the whole body decoded as
 * UTF-8. The connection is disconnected whether reading succeeds or throws, and an error status
 * reaches the caller as the IOException that getInputStream throws.
 */
package com.my.tattoo.photos.name.styles.body.editor.webservices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Webservice {
    private static final int TIMEOUT_MS = 30000;

    /** Sends a GET to the URL and returns the response body as text (UTF-8). */
    public static String GET(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
