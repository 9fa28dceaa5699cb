/*
 * Declares the Room DAO for file records. Inserts and updates replace conflicting rows, deletes
 * take varargs, and a single record is looked up either by file_id or by file_path_url.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.fenvetro.databasemodule.room.entity.TFileInfo;

import java.util.List;

@Dao
public interface TFileInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TFileInfo> fileInfos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TFileInfo fileInfo);

    @Query("SELECT * FROM TFileInfo WHERE file_id=:id")
    TFileInfo query(long id);

    /**
     * Looks up by URL rather than by id; if several rows share the URL, only one of them is
     * returned.
     */
    @Query("SELECT * FROM TFileInfo WHERE file_path_url=:fileUrl")
    TFileInfo query(String fileUrl);

    @Delete
    void delete(TFileInfo... fileInfos);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(TFileInfo fileInfo);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(List<TFileInfo> fileInfos);

}
