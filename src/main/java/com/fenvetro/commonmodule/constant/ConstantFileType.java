/*
 * Maps a file name to one of a few known document extensions and formats a byte count as a short
 * size label.
 */
package com.fenvetro.commonmodule.constant;

import android.text.TextUtils;

public class ConstantFileType {


    public static final String UnKnow = "";
    public static final String PDF = ".pdf";
    public static final String TEXT = ".txt";
    public static final String WORD = ".doc";
    public static final String PPT = ".ppt";
    public static final String WORDX = ".docx";
    public static final String XLS = ".xls";
    public static final String XLSX = ".xlsx";


    /**
     * 通过文件名称获取文件文件类型，暂时只支持 最常用文件（非图片、音频、......）的文件获取
     *
     * @param fileName
     * @return
     */
    public static String getFileType(String fileName) {

        if (TextUtils.isEmpty(fileName)) return UnKnow;

        // Checks are case-sensitive suffix matches, so "a.PDF" returns UnKnow. ".docx" does not
        // end with ".doc", so "r.docx" passes the WORD check and is returned as WORDX; ".xlsx"
        // works the same way against XLS.
        if (fileName.endsWith(PDF)) {
            return PDF;
        } else if (fileName.endsWith(WORD)) {
            return WORD;
        } else if (fileName.endsWith(WORDX)) {
            return WORDX;
        } else if (fileName.endsWith(TEXT)) {
            return TEXT;
        } else if (fileName.endsWith(PPT)) {
            return PPT;
        } else if (fileName.endsWith(XLS)) {
            return XLS;
        } else if (fileName.endsWith(XLSX)) {
            return XLSX;
        }


        return UnKnow;
    }

    public static String getFileSize(int fileSize) {
        // Integer division truncates: 1536 gives 1536/1024 = "1KB", and 3000000 gives 2929 and
        // then 2, so "2M". Sizes of 1 GiB and up stay in M (1073741824 gives "1024M"), and
        // negative sizes fall into the B branch.
        int B_size = 1024;
        if (fileSize < B_size) {//B
            return fileSize + "B";
        } else if (fileSize < B_size * B_size) { //KB
            return (fileSize / B_size) + "KB";
        } else { //M
            return (fileSize / B_size / B_size) + "M";
        }
    }
}
