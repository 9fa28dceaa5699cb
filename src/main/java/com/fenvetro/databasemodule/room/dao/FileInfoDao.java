/*
 * Declares Room access to the file_info table. Rows are looked up by file_id, file_id_key or
 * file_local_path and written with plain, replacing or Completable-based insert and update calls.
 * Blocking methods run on the caller's thread, while Single and Completable methods run when
 * subscribed.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.OnConflictStrategy;
import java.util.List;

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
     * Default ABORT strategy: a row that clashes with an existing key makes this throw, unlike
     * insertAsync and the list insert, which replace it.
     */
    @Insert
    void insert(TFileInfo fileInfo);

    @Query("SELECT * FROM file_info WHERE file_id = :id ")
    TFileInfo getByFileId(long id);

    @Query("SELECT * FROM file_info WHERE file_local_path = :path ")
    TFileInfo getByPath(String path);

    // 异步观察文件信息（返回Single）
    @Query("SELECT * FROM file_info WHERE file_id = :id ORDER BY file_local_path DESC LIMIT 1")
    Single<TFileInfo> loadByFileId(long id);

    // 通过路径异步观察文件信息（返回Single）
    @Query("SELECT * FROM file_info WHERE file_local_path = :path ORDER BY file_local_path DESC LIMIT 1")
    Single<TFileInfo> loadByPath(String path);

    // 异步更新文件信息（返回Completable）
    @Update(entity = TFileInfo.class)
    Completable updateFileInfo(TFileInfo fileInfo);

    @Delete
    void deleteFileInfo(TFileInfo fileInfo);

    /**
     * Completes once the row is written; REPLACE overwrites any row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertAsync(TFileInfo fileInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TFileInfo> fileInfos);

    @Update
    void update(TFileInfo fileInfo);

    @Update
    void update(List<TFileInfo> fileInfos);

    /**
     * Blocking lookup that returns the matching row, or null when none exists.
     */
    @Query("SELECT * FROM file_info WHERE file_id =:fileId")
    TFileInfo query(long fileId);

    /**
     * Looks the row up by file_id_key rather than by the numeric file_id.
     */
    @Query("SELECT * FROM file_info WHERE file_id_key =:fileIdKey")
    TFileInfo query(String fileIdKey);
}
