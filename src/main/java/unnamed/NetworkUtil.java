/*
 * Turns a JAR resource or the body of an HTTP GET into a UTF-8 string, and cuts text into the
 * pieces between one separator character. readResource and httpGet both pass their stream to read,
 * which drains it and closes it even when reading fails. httpGet checks the status before it reads
 * any body and closes the connection in every case. split counts the separators first so that it
 * can size its array exactly.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Reads text from the JAR and from HTTP servers.
 */
public final class NetworkUtil {

    public static String readResource(String path) throws IOException {
        InputStream in = NetworkUtil.class.getResourceAsStream(path);
        // getResourceAsStream gives null for a missing path, so the failure reaches callers as the
        // same IOException type a network error would.
        if (in == null) {
            throw new IOException("missing resource " + path);
        }
        return read(in);
    }

    /**
     * The body of a GET request; an answer other than 200 is an IOException.
     */
    public static String httpGet(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            // On a status other than 200 the finally block still closes the connection, and no
            // stream is opened.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return read(connection.openInputStream());
        } finally {
            connection.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            // A read may return fewer than 512 bytes; only the n bytes it reports are copied, and
            // -1 ends the loop.
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded in one call, so a multi-byte character that falls across
            // two chunks still decodes.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The parts of text between separators; "a@b@" gives "a", "b" and "".
     */
    public static String[] split(String text, char separator) {
        // The count starts at one because there is always one more piece than separators: "" gives
        // [""] and "@" gives ["", ""].
        int count = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator) {
                count++;
            }
        }
        String[] parts = new String[count];
        int start = 0;
        for (int i = 0; i < count - 1; i++) {
            // This never returns -1 here, because exactly count - 1 separators were counted.
            int end = text.indexOf(separator, start);
            parts[i] = text.substring(start, end);
            start = end + 1;
        }
        parts[count - 1] = text.substring(start);
        return parts;
    }
}
