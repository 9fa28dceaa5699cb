/*
 * Stand-in for PemUtils of the RSA helper library (package com.rsa.util), which Maven Central
 * does not serve. Only the member the app calls: readString(InputStream).
 */
package com.rsa.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PemUtils {

    /**
     * Reads the whole stream as UTF-8 text (a PEM file) and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
