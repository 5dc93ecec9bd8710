/*
 * Helpers for HTTP bodies: closing that logs rather than throws, URL form encoding of a parameter
 * map, and reading a whole stream into a UTF-8 string.
 */
package com.milevo.mobill.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Encoding helpers of the HTTP requests.
 */
public class CodecUtils {
    private CodecUtils() {
    }

    /**
     * Closes without throwing; null is skipped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            DebugLog.e(e);
        }
    }

    /**
     * name=value pairs joined with "&", both UTF-8 URL-encoded.
     */
    public static String encodeURLParameters(Map<String, Object> parameters) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order, and an empty map gives an empty string.
        for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads the whole stream as UTF-8; a null stream gives "".
     */
    public static String readStreamToString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Decoding only after every byte is collected keeps a multi-byte character that is split
        // across two reads intact.
        return out.toString("UTF-8");
    }
}
