/*
 * Declares Room insert, update, delete and read operations on TUserFile rows, taking single items,
 * varargs or lists.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.fenvetro.databasemodule.room.entity.TUserFile;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface TUserFileDao {
    @Insert
    void insert(TUserFile... tUserFile);

    @Update
    void update(TUserFile... tUserFile);

    @Delete
    void delete(TUserFile... tUserFile);

    @Delete
    void delete(List<TUserFile> tUserFile);

    @Insert
    void insert(List<TUserFile> tUserFile);

    /**
     * Looks up one file by FileId; Room returns null when no row matches.
     */
    @Query("SELECT * FROM TUserFile WHERE FileId=:fileId")
    TUserFile query(long fileId);

    @Query("SELECT * FROM TUserFile")
    List<TUserFile> queryAll();

    /**
     * Same rows as queryAll, but re-emitted each time the TUserFile table changes.
     */
    @Query("SELECT * FROM TUserFile")
    Flowable<List<TUserFile>> queryAllFlowable();
}
