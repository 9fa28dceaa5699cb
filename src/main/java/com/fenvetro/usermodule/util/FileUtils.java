/*
 * Finds a display file name for a content Uri. The name reported by DocumentFile is used when
 * present. Otherwise the content resolver is queried for the MediaStore data column, a file path,
 * and only the part after the last slash is kept. A null context or Uri, or a lookup that finds
 * nothing, gives null, and each step is written to the log.
 */
package com.fenvetro.usermodule.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import com.fenvetro.basemodule.log.LogUtil;

public class FileUtils {

    public static String resolveFileName(Context context, Uri fileUri){
        String result = null;
        // Null inputs are only logged here; the guard below is what skips the lookup.
        if(context==null){
            LogUtil.logInfo("FileUtils", "context null;");
        }
        if(fileUri ==null){
            LogUtil.logInfo("FileUtils", "fileUri null;");
        }

        if(context!=null&& fileUri !=null){
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, fileUri);
            if(documentFile==null){
                LogUtil.logInfo("FileUtils", "documentFile null;");
            }
            if(documentFile!=null){

                // These log lines are for diagnosis only and do not affect the result.
                LogUtil.logInfo("FileUtils", "exists:"+documentFile.exists());
                LogUtil.logInfo("FileUtils", "isDirectory:"+documentFile.isDirectory());
                LogUtil.logInfo("FileUtils", "isFile:"+documentFile.isFile());
                LogUtil.logInfo("FileUtils", "getType:"+documentFile.getType());
                LogUtil.logInfo("FileUtils", "getname:"+documentFile.getName());
                String[] projection = { MediaStore.MediaColumns.DATA };
                if(documentFile.getName()!=null){
                    result = documentFile.getName();
                }else{
                    // This fallback runs when no display name is reported. The projection asks for
                    // the single DATA column, which is then read as index 0.
                    Cursor cursor = context.getContentResolver().query(fileUri, projection, null, null, null);
                    if (cursor != null) {
                        try{
                            // An empty cursor leaves result null, which the check below handles.
                            if (cursor.moveToFirst()) {
                                result = cursor.getString(0);
                            }
                        } finally {
                            // Closing in finally releases the cursor even when the read fails.
                            cursor.close();
                        }
                    }
                    if (result != null) {
                        int cut = result.lastIndexOf('/');
                        if (cut != -1) {
                            // The cut drops the slash: "/sdcard/a/b.pdf" becomes "b.pdf".
                            result = result.substring(cut + 1);
                        }
                    }
                }

            }
        }
        return result;
    }
}
