/*
 * Wraps the user-file DAO from the HFRoomDatabase singleton with static insert, lookup by file id,
 * delete and list methods, including a Flowable list for observers. deleteALL works by loading
 * every row and then deleting that list.
 */
package com.fenvetro.databasemodule.room.op;

import com.fenvetro.databasemodule.room.entity.TUserFile;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import io.reactivex.Flowable;

import java.util.List;

public class TUserFileManager {

    public static void update(TUserFile userFile) {
        // Inserts only when no record with this file id exists; if one exists it is left as it is,
        // so the new field values are not written.
        TUserFile oldFile = query(userFile.getFile_id());
        if (oldFile == null){
            HFRoomDatabase.getInstance().userFile().insert(userFile);
        }
    }

    public static void insert(TUserFile... userFiles){
        HFRoomDatabase.getInstance().userFile().insert(userFiles);
    }

    public static void insert(List<TUserFile> userFiles){
        HFRoomDatabase.getInstance().userFile().insert(userFiles);
    }

    public static TUserFile query(long fileId){
        return HFRoomDatabase.getInstance().userFile().query(fileId);
    }

    public static void delete(TUserFile ...userFiles){
        HFRoomDatabase.getInstance().userFile().delete(userFiles);

    }
    public static void delete(List<TUserFile> userFiles){
        HFRoomDatabase.getInstance().userFile().delete(userFiles);
    }

    public static void deleteALL() {
        List<TUserFile> tUserFileList = queryAll();
        HFRoomDatabase.getInstance().userFile().delete(tUserFileList);
    }


    public static List<TUserFile> queryAll(){
        return  HFRoomDatabase.getInstance().userFile().queryAll();
    }

    public static Flowable<List<TUserFile>> queryAllFlowable(){
        return  HFRoomDatabase.getInstance().userFile().queryAllFlowable();
    }

}
