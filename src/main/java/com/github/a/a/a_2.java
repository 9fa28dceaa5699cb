/*
 * Converts a character to an uppercase syllable string via lookup tables. The offset from '一' is
 * split into three blocks of 7000, and each block has its own table pair. A 9-bit index is built
 * from a byte table plus a flag bit and used to index e.b.
 */
package com.github.a.a;

import java.util.List;

public final class a_2 {
    static f b;

    static org.a.a.a_2 a;

    static List<Object> c;

    /**
     * 汉字大拼音
     */
    public static String a(char ch) {
        // '〇' is accepted as well as characters in the '一'..'龥' range that have a nonzero index;
        // any other character is returned unchanged.
        if (b(ch)) {
            //判断是否为零
            if (ch == '〇') {
                return "LING";
            }
            return e.b[c(ch)];
        } else {
            return String.valueOf(ch);
        }
    }

    /**
     * 是否为中文字符
     */
    public static boolean b(char ch) {
        return '一' <= ch && ch <= '龥' && c(ch) > 0 || '〇' == ch;
    }

    private static int c(char ch) {
        /**
         * 在第一区中进行查询
         */
        int index = ch - '一';
        if (index >= 0 && index < 7000) {
            return a(b_2.a, b_2.b, index);
        }
        /**
         * 在第二区中进行查询
         */
        if (7000 <= index && index < 14000) {
            return a(c_2.a, c_2.b, index - 7000);
        }
        return a(d_2.a, d_2.b, index - 14000);
    }

    /**
     * Example: index 10 gives i = 1 and s = 2. v is the unsigned byte t[10], and bit 0x100 is
     * added when flag[1] shares a bit with e.a[2], so the result lies between 0 and 511.
     */
    private static short a(byte[] flag, byte[] t, int index) {
        // index / 8
        int i = index >> 3;
        // index % 8
        int s = index & 0x7;
        short v = (short) (t[index] & 0xFF);
        if ((flag[i] & e.a[s]) != 0) {
            v |= 0x100;
        }
        return v;
    }
}
