/*
 * Copies byte and character streams into memory through a fixed-size buffer, treating a null
 * stream as empty. Only readString closes the stream it is given; the byte readers leave that to
 * the caller.
 */
package app.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Stream utils
 */
public class StreamUtils {
    private static final int BUFFER_SIZE = 1024 * 4;

    public static byte[] readBytes(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }

        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) > -1) {
            bas.write(buffer, 0, len);
        }
        bas.flush();
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // collected bytes.
        closeQuietly(bas);
        return bas.toByteArray();
    }

    public static byte[] readBytesLimited(InputStream in, int limit)
            throws IOException {
        if (in == null) {
            return new byte[0];
        }

        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        long send = 0;
        // Each read asks for at most 2048 bytes and never more than remain under the limit, so
        // limit 5000 requests 2048, 2048, then 904. A limit of zero or less returns an empty array
        // without reading.
        while (send < limit && (len = in.read(buffer, 0, Math.min(BUFFER_SIZE / 2, (int) (limit - send)))) > -1) {
            bas.write(buffer, 0, len);
            send += len;
        }
        bas.flush();
        closeQuietly(bas);
        return bas.toByteArray();
    }

    public static String readString(InputStream in, String encoding) throws IOException {
        if (in == null) {
            return "";
        }

        Writer writer = new StringWriter();
        char[] buffer = new char[BUFFER_SIZE];
        Reader reader = null;
        try {
            // An unknown encoding name makes this constructor throw, and the finally block still
            // closes the input stream.
            reader = new BufferedReader(new InputStreamReader(in, encoding));
            int n;
            while ((n = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } finally {
            closeQuietly(in);
            if (reader != null) {
                reader.close();
            }
            writer.close();
        }
    }

    /**
     * Any IOException from close is swallowed, so callers cannot tell whether closing succeeded;
     * null is ignored.
     */
    public static void closeQuietly(InputStream obj) {
        if (obj != null) {
            try {
                obj.close();
            } catch (IOException ig) {
            }
        }
    }

    public static void closeQuietly(OutputStream obj) {
        if (obj != null) {
            try {
                obj.close();
            } catch (IOException ig) {
            }
        }
    }
}
