package com.fenvetro.commonmodule.res;

import java.text.DecimalFormat;

/**
 * Turns a byte count into a short string with a B, KB, MB or GB suffix, using 1024-based
 * thresholds.
 */
public class FileSizeUtils {
    private static final String TAG = FileSizeUtils.class.getSimpleName();

    /**
     * 将文件大小转为合适的单位
     * @param size 以b为单位
     */
    public static String formatFileSize(long size){
        // "#.00" always prints two decimals and forces no integer digit, e.g. 1536 / 1024 = 1.5
        // gives "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        // Handled first because "#.00" would render zero as ".00B".
        if (size == 0) return "0B";
        // Negative sizes also fall into this branch and keep the B suffix.
        if (size < 1024){
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576){
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824){
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
