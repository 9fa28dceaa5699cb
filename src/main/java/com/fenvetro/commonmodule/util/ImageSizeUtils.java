/*
 * Reads an image file's pixel width and height without decoding its pixels.
 */
package com.fenvetro.commonmodule.util;

import android.graphics.BitmapFactory;
import android.util.Log;

public class ImageSizeUtils {
    private static final String TAG = "ImageSizeUtils";

    //获取本地图片的大小
    public static short[] getImageSize(String imgPath){
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;  // 禁止为 bitmap 分配内存，但允许查询 bitmap
        // With inJustDecodeBounds set, decodeFile returns null even on success; the size comes
        // from outWidth and outHeight, which are -1 when decoding fails.
        if (BitmapFactory.decodeFile(imgPath,option) == null){
            Log.d(TAG,"通过Options获取到的图片大小 = null");
        }
        short[] size = {(short)option.outWidth,(short)option.outHeight};
        Log.d(TAG,"通过Options获取到的图片大小width:"+ option.outHeight + " height: " + option.outWidth);
        Log.d(TAG,"通过Options获取到的图片大小width:"+ size[0] + " height: " + size[1]);
        return size;
    }


}
