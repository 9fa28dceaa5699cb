package com.fenvetro.commonmodule.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 把选中的图片位置（文件路径或 file:// 地址）转成可直接打开、上传的文件路径
 */
public class ImagePathUtil {

    private static final String FILE_SCHEME = "file://";

    /**
     * 空路径返回 null
     */
    public static String getImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith(FILE_SCHEME)) {
            return Uri.parse(path).getPath();
        }
        // Any other text, content URIs included, is returned as it is.
        return path;
    }

    /**
     * 上传用的文件路径，与 getImagePath 相同
     */
    public static String getUploadPath(String path) {
        return getImagePath(path);
    }
}
