/*
 * Returns a filename's extension only when it is one of seven listed document types, otherwise an
 * empty string. Matching is case-sensitive, so "A.PDF" yields "".
 */
package com.fenvetro.commonmodule.res;

import android.text.TextUtils;

public class FileExtensionUtils {
    public static String getFileExtension(String filename){
        // Null or empty input returns "" without further checks.
        if (TextUtils.isEmpty(filename))
            return "";
        if (filename.endsWith(".pdf")){
            return ".pdf";
        }
        if (filename.endsWith(".doc")){
            return ".doc";
        }
        if (filename.endsWith(".docx")){
            return ".docx";
        }
        if (filename.endsWith(".txt")){
            return ".txt";
        }
        if (filename.endsWith(".ppt")){
            return ".ppt";
        }
        if (filename.endsWith(".xls")){
            return ".xls";
        }
        if (filename.endsWith(".xlsx")){
            return ".xlsx";
        }
        return "";
    }
}
