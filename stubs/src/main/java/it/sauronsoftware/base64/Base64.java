/*
 * Stand-in for it.sauronsoftware.base64.Base64 (Sauron Software Base64), which Maven Central does
 * not serve. Only the members the app calls: encode(byte[]), decode(byte[]).
 * java.util.Base64 does the work: standard alphabet, padded, no line breaks.
 */
package it.sauronsoftware.base64;

public class Base64 {

    public static byte[] encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encode(bytes);
    }

    /**
     * Line breaks and other characters outside the alphabet are skipped.
     */
    public static byte[] decode(byte[] bytes) {
        return java.util.Base64.getMimeDecoder().decode(bytes);
    }
}
