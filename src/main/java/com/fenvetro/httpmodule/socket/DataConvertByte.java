package com.fenvetro.httpmodule.socket;

import java.nio.ByteBuffer;

/**
 * Big-endian conversions between int and 4 bytes.
 */
public class DataConvertByte {

    /**
     * 300 gives {0, 0, 1, 44}.
     */
    public static byte[] intToByteArray(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * Reads the first 4 bytes.
     */
    public static int byteArrayToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 0, 4).getInt();
    }
}
