/*
 * Limits an input field by display width instead of character count. A character counts 2 if it
 * needs more than 2 bytes in the platform charset and 1 otherwise. On each edit the filter
 * measures the text that stays, then accepts the input, rejects it with an empty string, or trims
 * it to the room left.
 */
package com.fenvetro.usermodule.util;

import android.text.InputFilter;
import android.text.Spanned;

public class ByteLengthInputFilter implements InputFilter {

    private final int maxWidth;

    public ByteLengthInputFilter(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // This measures the existing text, excluding any range being replaced.
        int sourceWidth = countWidth(dest.toString()) - countWidth(dest.subSequence(dstart, dend).toString());
        if (sourceWidth >= maxWidth) {
            return "";//源字符串长度已经超过最大长度，返回""
        }
        int destWidth = countWidth(source.toString());
        if((sourceWidth + destWidth) <= maxWidth) {//如果源字符串加上要增加的字符串长度也不超长，返回源字符串
            return source;
        } else {
            // Example: with maxWidth 10 and 3 ASCII characters remaining, 7 is left. Pasting five
            // 3-byte characters (width 10) keeps three of them, width 6, since a fourth would
            // reach 8.
            return truncate(source.toString(), maxWidth - sourceWidth);
        }
    }

    /**
     * Stops at the first character that does not fit, so a narrower character after it is not
     * taken.
     */
    private String truncate(String source, int width) {
        char[] chars = source.toCharArray();
        String prefix = "";
        int count = 0;
        for (char c : chars) {
            if ((count + charWidth(c)) <= width) {
                count += charWidth(c);
                prefix += c;
            }else{
                break;
            }
        }
        return prefix;
    }


    public int countWidth(String source) {
        char[] chars = source.toCharArray();
        int count = 0;
        for (char c : chars) {
            count += charWidth(c);
        }
        return count;
    }


    private int charWidth(char c) {
        // The Android default charset is UTF-8, so characters encoded in 1 or 2 bytes count 1,
        // while 3-byte characters such as CJK count 2.
        if(String.valueOf(c).getBytes().length <= 2){
            return 1;
        }else{
            return 2;
        }
    }
}
