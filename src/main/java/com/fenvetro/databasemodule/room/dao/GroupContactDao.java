/*
 * Declares Room access to the CrossRefGroupContact table, which links a group_id to a user_id. It
 * also declares two relation queries that load a TGroup row together with the TGroupContact rows
 * linked to it. Link writes are keyed on the (group_id, user_id) pair: inserts replace an
 * identical pair rather than failing, and updates abort on conflict. The relation reads are marked
 * @Transaction, so the group row and its contacts are read in one transaction.
 */
package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.relation.GroupWithContact;
import io.reactivex.Flowable;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.fenvetro.databasemodule.room.entity.CrossRefGroupContact;
import com.fenvetro.databasemodule.room.group.GroupWithContacts;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface GroupContactDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCrossRefs(List<CrossRefGroupContact> refs);

    @Delete
    void delete(CrossRefGroupContact... refs);

    @Delete
    void deleteCrossRefs(List<CrossRefGroupContact> refs);

    /**
     * Removes every link of one group in a single statement and leaves the TGroup and
     * TGroupContact rows untouched.
     */
    @Query("DELETE FROM CrossRefGroupContact WHERE group_id=:gid")
    void deleteByGroupId(long gid);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(CrossRefGroupContact... refs);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(List<CrossRefGroupContact> refs);

    /**
     * The Single signals an error instead of emitting when no group has this id.
     */
    @Transaction
    @Query("SELECT * FROM TGroup WHERE group_id=:gid")
    Single<GroupWithContacts> getGroupWithContacts(long gid);

    @Query("SELECT * FROM CrossRefGroupContact WHERE group_id=:gid")
    List<CrossRefGroupContact> getCrossRefs(long gid);

        /**
         * Returns null when the pair is not linked.
         */
        @Query("SELECT * FROM CrossRefGroupContact WHERE group_id=:gid AND user_id=:uid")
    CrossRefGroupContact getCrossRef(long gid, long uid);

    @Delete
    void delete(List<CrossRefGroupContact> refs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CrossRefGroupContact... refs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<CrossRefGroupContact> refs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCrossRefArray(CrossRefGroupContact... refs);

    @Query("SELECT * FROM CrossRefGroupContact WHERE group_id=:groupId")
    List<CrossRefGroupContact> queryRelation(long groupId);

    /**
     * Unlike getGroupWithContacts, this Flowable re-runs whenever any of the three tables it reads
     * changes.
     */
    @Transaction
    @Query("SELECT * FROM TGroup WHERE group_id=:groupId")
    Flowable<GroupWithContact> query(long groupId);
}
