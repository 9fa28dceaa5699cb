/*
 * Static helpers that store file info rows through fileInfoDao. The single-record insert acts as
 * an insert-or-update keyed on file_id when that id is set, while the list insert and the update
 * methods pass straight to the DAO. updateSendState changes the upload flag on the given object
 * itself before writing it.
 */
package com.fenvetro.databasemodule.room.op;

import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import java.util.List;

public class TFileInfoManager {

    public static void insert(TFileInfo fileInfo) {
        // A file_id of 0 counts as unset and is inserted directly; otherwise the stored row is
        // looked up and updated if present, so a known id is not inserted twice.
        if (fileInfo.getFile_id() != 0) {
            TFileInfo storedFileInfo = query(fileInfo.getFile_id());
            if (storedFileInfo == null) {
                HFRoomDatabase.getInstance().fileInfoDao().insert(fileInfo);
            } else {
                update(fileInfo);
            }
        } else {
            HFRoomDatabase.getInstance().fileInfoDao().insert(fileInfo);
        }
    }

    public static void insert(List<TFileInfo> fileInfos) {
        HFRoomDatabase.getInstance().fileInfoDao().insert(fileInfos);
    }

    public static void update(TFileInfo fileInfo) {
        HFRoomDatabase.getInstance().fileInfoDao().update(fileInfo);
    }

    public static void updateSendState(TFileInfo tFileInfo, boolean isUpload) {
        // Sets the flag on the caller's object, so the caller sees the new value too.
        tFileInfo.isUpload = isUpload;
        HFRoomDatabase.getInstance().fileInfoDao().update(tFileInfo);
    }

    public static void update(List<TFileInfo> fileInfos) {
        HFRoomDatabase.getInstance().fileInfoDao().update(fileInfos);
    }

    public static TFileInfo query(long file_id) {
        return HFRoomDatabase.getInstance().fileInfoDao().query(file_id);
    }

    public static TFileInfo query(String file_id_key) {
        return HFRoomDatabase.getInstance().fileInfoDao().query(file_id_key);
    }

    public static List<TFileInfo> queryAll() {
        return null;
    }

}
