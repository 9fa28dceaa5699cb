/*
 * Stand-in for Base64Utils of the base64 codec library (package base64.codec.util), which Maven
 * Central does not serve. Only the members the app calls: encode(byte[]), decode(byte[]).
 * java.util.Base64 does the work: standard alphabet, padded, no line breaks.
 */
package base64.codec.util;

import java.util.Base64;

public class Base64Utils {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    /**
     * Line breaks and other characters outside the alphabet are skipped.
     */
    public static byte[] decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
