/*
 * Low-level readers for the server: readLine splits the request line and headers off the socket
 * stream, and readBody then consumes exactly the declared body length.
 */
package com.belvonix.lorlavex.network.httpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpUtils {
    // Reads up to and including CRLF; returns null when the stream is already at its end.
    public static String readLine(InputStream in) throws IOException {
        StringBuffer buff = new StringBuffer();
        // Character.LINE_SEPARATOR equals 13 (CR), so the loop stops right after a CR followed by
        // LF (10), or at end of stream.
        int preChar = 0, nextChar = 0;
        while (nextChar != -1 && !(preChar == Character.LINE_SEPARATOR && nextChar == 10)) {
            preChar = nextChar;
            nextChar = in.read();
            if (nextChar != -1) {
                buff.append((char) nextChar);
            }
        }
        // An empty buffer means no byte was read; a blank header line still returns "\r\n".
        if (buff.length() == 0) {
            return null;
        } else {
            return buff.toString();
        }
    }

    public static String readBody(InputStream input,long contentLength) throws IOException {
        if (contentLength < 0) {
            throw new IOException("Invalid Content-Length: " + contentLength);
        }
        byte[] chunk = new byte[8192];
        // Initial capacity is capped at 8192, so a large declared length does not preallocate.
        ByteArrayOutputStream body = new ByteArrayOutputStream((int) Math.min(contentLength, chunk.length));
        long remaining = contentLength;
        while (remaining > 0) {
            // Each read asks for at most 8192 bytes: 20000 declared bytes take at least three
            // reads, such as 8192, 8192 and 3616.
            int n = input.read(chunk, 0, (int) Math.min(chunk.length, remaining));
            if (n == -1) {
                break;
            }
            body.write(chunk, 0, n);
            remaining -= n;
        }
        // A stream ending early yields a shorter body, decoded with the platform default charset.
        return new String(body.toByteArray());
    }
}
