/*
 * Computes a 16-bit CRC over the first len bytes of an array, bit by bit, with a right-shifting
 * register.
 */
package com.fenvetro.commonmodule.security;

public class Crc16 {
    /**
     * CRC-16 校验（初值 0xFFFF，多项式 0xA001），只计算前 len 个字节
     */
    public static int crc16(byte[] bytes, int len) {

        // With len 0 the loop is skipped and 0xFFFF is returned; a len above bytes.length throws
        // ArrayIndexOutOfBoundsException.
        int crc = 0xFFFF;
        int i;
        int flag;
        for (int nIndex = 0; nIndex < len; ++nIndex) {
            {
                // Masking with 0xFF stops sign extension, so the byte -1 contributes 0xFF instead
                // of 0xFFFFFFFF, and crc stays within 16 bits.
                crc ^= bytes[nIndex] & 0xFF;
                for (i = 0; i < 8; i++) {
                    flag = crc & 0x0001;
                    if (flag != 0)
                        crc = (crc >> 1) ^ 0xA001;
                    else
                        crc = crc >> 1;
                }
            }

        }

        return crc;
    }
}
