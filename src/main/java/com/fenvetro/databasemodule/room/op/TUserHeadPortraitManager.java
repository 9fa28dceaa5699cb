/*
 * Stores head-portrait images by image id together with their path and byte size, and turns an id
 * back into a path only when that file is still on disk with exactly the recorded size. Callers
 * get null for unknown ids, missing files and size mismatches.
 */
package com.fenvetro.databasemodule.room.op;

import android.util.Log;

import com.fenvetro.databasemodule.room.entity.TUserHeadPortrait;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import java.io.File;

public class TUserHeadPortraitManager {
    private static final String TAG="TUserHeadPortraitManage";
    /**
     * Builds a fresh entity from the three values and hands it to the DAO insert.
     */
    public static void update(long imgId,String path,long fileSize){
        TUserHeadPortrait headPortrait = new TUserHeadPortrait();
        headPortrait.setImg_id(imgId);
        headPortrait.setImg_path(path);
        headPortrait.setImg_size(fileSize);
        HFRoomDatabase.getInstance().headPortraitDao().insert(headPortrait);
    }

    public static String queryImgPath(long imgId){
        TUserHeadPortrait headPortrait = HFRoomDatabase.getInstance().headPortraitDao().query(imgId);
        if (headPortrait==null) return null;
        return existingImgPath(headPortrait.getImg_path(),headPortrait.getImg_size());
    }

    protected static String existingImgPath(String imgPath,long size){
        if (imgPath!=null){
            try {
                File file=new File(imgPath);
                if (!file.exists()){
                    return null;
                }
                // A file recorded as 2048 bytes is returned only if it is still 2048 bytes long;
                // any other length, such as a partly written file, gives null, as does any
                // exception while reading the file.
                if (file.length()==size){
                    return imgPath;
                }
                Log.d(TAG, "isImgPathExist: 用户头像不存在 ");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

}
