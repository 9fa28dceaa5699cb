/*
 * Declares the Room DAO for the links between groups and contacts. Inserts replace a link that
 * already exists, deletes and updates are matched by the link's ids, and updates abort on
 * conflict. A Flowable group lookup also loads that group's contacts, and two plain reads return
 * link rows, either filtered by group or unfiltered.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.fenvetro.databasemodule.room.entity.CrossRefGroupContact;
import com.fenvetro.databasemodule.room.relation.GroupWithContact;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface CrossRefGroupContactDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CrossRefGroupContact... groupContacts);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<CrossRefGroupContact> groupContacts);

    @Delete
    void delete(CrossRefGroupContact... groupContacts);

    @Delete
    void delete(List<CrossRefGroupContact> groupContacts);

    /**
     * ABORT makes an update that breaks a constraint throw, rather than replacing or skipping the
     * row.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(CrossRefGroupContact... groupContacts);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(List<CrossRefGroupContact> groupContacts);

    @Transaction
    @Query("SELECT * FROM TGroup WHERE group_id=:groupId")
    Flowable<GroupWithContact> query(long groupId);

    @Query("SELECT * FROM CrossRefGroupContact WHERE group_id=:groupId")
    List<CrossRefGroupContact> queryRelation(long groupId);

    @Query("SELECT * FROM CrossRefGroupContact")
    List<CrossRefGroupContact> query();

}
