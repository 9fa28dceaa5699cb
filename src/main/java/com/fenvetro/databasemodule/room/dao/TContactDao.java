/*
 * Declares the Room DAO for contact rows. Inserts and updates both replace on conflict. Blocking
 * lookups return all contacts, one contact by user_id, or only friends (is_friend=1), and a
 * Flowable re-emits the whole table whenever it changes.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.fenvetro.databasemodule.room.entity.TContact;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface TContactDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TContact... contacts);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TContact> contacts);

    @Delete
    void delete(TContact... contacts);

    @Delete
    void delete(List<TContact> contacts);

    /**
     * REPLACE on update means a row whose new values clash with a unique constraint replaces the
     * clashing row instead of failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(TContact... contacts);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(List<TContact> contacts);

    @Query("SELECT * FROM TContact")
    List<TContact> queryContacts();

    /**
     * Returns a single entity; when no row has this user_id, Room yields null.
     */
    @Query("SELECT * FROM TContact WHERE user_id=:user_id")
    TContact queryContact(long user_id);


    @Query("SELECT * FROM TContact WHERE user_id=:user_id")
    TContact query(long user_id);

    @Query("SELECT * FROM TContact")
    Flowable<List<TContact>> query();

    @Query("SELECT * FROM TContact WHERE is_friend=1")
        List<TContact> queryFriendContact();


    @Transaction
    @Query("SELECT * FROM CrossRefGroupContact WHERE user_id=:user_id")
    List<TContact> queryHeadPortraitOfContacts(long user_id);

}
