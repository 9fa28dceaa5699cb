/*
 * Resolves a picked Uri to a file path. File URIs give their path. Document URIs are handled by
 * authority: external storage, downloads, or media. Other content URIs read the DATA column, and
 * every other case gives null.
 */
package com.fenvetro.commonmodule.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册、文件选择器返回的 Uri 转成文件路径，取不到时返回 null
 */
public class UriPathUtil {

    /**
     * Same result as getPathFromUri.
     */
    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Schemes other than file and content give null.
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // docId 形如 "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                // Only the "primary" volume is mapped; other volumes give null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    // Example: "primary:DCIM/a.jpg" gives the external storage directory plus
                    // "/DCIM/a.jpg".
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // The "raw:" prefix carries the path itself; substring(4) drops those four
                    // characters.
                    return docId.substring(4);
                }
                try {
                    // A numeric id is appended to the public downloads URI; a non-numeric id
                    // throws NumberFormatException and gives null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // docId 形如 "image:1234"
                String[] split = docId.split(":");
                if (split.length < 2) {
                    return null;
                }
                Uri contentUri;
                // The part before the colon picks the MediaStore table, and the part after it is
                // matched against _ID.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Other types fall back to the general files table.
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // Non-document content URIs are queried for the DATA column directly.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // The projection asks only for the DATA column.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // Only the first row is read; a null cursor, an empty result or a missing column gives
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Any query failure is printed and gives null, and finally closes the cursor in every
            // case.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
