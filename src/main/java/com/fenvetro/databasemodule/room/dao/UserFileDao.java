/*
 * Declares Room operations on the tuserfile table: three insert overloads that replace a row with
 * the same key, two delete overloads that match by entity, a lookup by file_id, and a full listing
 * read either once or as a Flowable.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.fenvetro.databasemodule.room.entity.TUserFile;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Access to the user's file list (TUserFile rows).
 */
public interface UserFileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TUserFile userFile);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TUserFile... userFiles);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TUserFile> userFiles);

    @Delete
    void delete(TUserFile... userFiles);

    @Delete
    void delete(List<TUserFile> userFiles);

    /**
     * The implementation returns null when no row has this file_id.
     */
    @Query("SELECT * FROM tuserfile WHERE file_id=:fileId")
    TUserFile query(long fileId);

    @Query("SELECT * FROM tuserfile")
    List<TUserFile> queryAll();

    @Query("SELECT * FROM tuserfile")
    Flowable<List<TUserFile>> queryAllFlowable();
}
