/*
 * Declares the operations Room implements for TUserHeadPortrait rows: insert that replaces on
 * conflict, delete and update by entity, and lookup of one row by img_id.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.fenvetro.databasemodule.room.entity.TUserHeadPortrait;

@Dao
public interface TUserHeadPortraitDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)     //插入操作
    void insert(TUserHeadPortrait... userHeadPortrait);

    @Delete                                         //删除操作
    void delete(TUserHeadPortrait... userHeadPortraits);

    @Update                                                 //更新操作
    void update(TUserHeadPortrait... userHeadPortraits);

    /**
     * Returns null when no row has the given img_id.
     */
    @Query("SELECT * FROM TUserHeadPortrait WHERE img_id=:img_id")     //查询操作
    TUserHeadPortrait query(long img_id);
}
