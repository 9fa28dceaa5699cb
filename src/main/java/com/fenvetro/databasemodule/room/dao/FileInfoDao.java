package com.fenvetro.databasemodule.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.fenvetro.databasemodule.room.entity.TFileInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public interface FileInfoDao {

    /**
     * This uses the default ABORT strategy, so inserting an existing key throws.
     */
    @Insert
    void insertFileInfo(TFileInfo fileInfo);

    @Query("SELECT * FROM TFileInfo WHERE file_id = :id ")
    TFileInfo getFileInfo(long id);

    /**
     * This is a blocking call and returns null when no row has this path.
     */
    @Query("SELECT * FROM TFileInfo WHERE file_local_path = :path ")
    TFileInfo getFileInfoByPath(String path);

    // 异步观察文件信息（返回Single）
    @Query("SELECT * FROM TFileInfo WHERE file_id = :id ORDER BY file_local_path DESC LIMIT 1")
    Single<TFileInfo> observeFileInfo(long id);

    // 通过路径异步观察文件信息（返回Single）
    @Query("SELECT * FROM TFileInfo WHERE file_local_path = :path ORDER BY file_local_path DESC LIMIT 1")
    Single<TFileInfo> observeFileInfoByPath(String path);

    // 异步更新文件信息（返回Completable）
    @Update(entity = TFileInfo.class)
    Completable updateFileInfo(TFileInfo fileInfo);

    /**
     * Rows are matched by the entity's primary key only; its other fields do not affect the
     * delete.
     */
    @Delete
    void deleteFileInfo(TFileInfo fileInfo);
}
