/*
 * Declares the Room queries for the TContact table: lookups by user_id, whole-table lists sorted
 * by contact_py_key, friend lists filtered by is_friend=1, keyword searches, and plain insert,
 * update and delete calls. Blocking methods run on the caller's thread and return entities or
 * lists directly. Single results run once per subscription, Flowable results re-emit whenever the
 * tables they read change, and Completable updates run only when subscribed.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.fenvetro.databasemodule.bean.MessageSearchBean;
import com.fenvetro.databasemodule.room.entity.TContact;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface ContactDao {

    /**
     * Uses Room's default ABORT conflict strategy, so a contact whose key already exists makes the
     * call throw and roll back the whole batch; the insert overloads further down replace the row
     * instead.
     */
    @Insert
    void insertContactArray(TContact... tContacts);

    @Query("SELECT * FROM TContact WHERE user_id = :id")
    TContact findContact(long id);

    /**
     * Changes only user_remarks_name. Nothing runs until the Completable is subscribed, and it
     * completes normally even when no row has that id.
     */
    @Query("UPDATE TContact SET user_remarks_name = :alias WHERE user_id = :id")
    Completable updateContactName(long id, String alias);

    @Insert
    void insertContacts(List<TContact> contactList);

    @Query("SELECT * FROM  TContact Where user_id = :id")
    TContact getContact(long id);

    // 获取指定用户ID的联系人信息
    @Query("SELECT * FROM TContact WHERE user_id IN (:userIds)")
    Single<List<TContact>> loadContacts(long[] userIds);

    @Query("SELECT * FROM  TContact order by contact_py_key ASC")
    Flowable<List<TContact>> observeAllContacts();

    @Update
    void updateContacts(TContact... tContacts);

    @Query("SELECT * FROM  TContact order by contact_py_key")
    Single<List<TContact>> loadAllContacts();

    /**
     * A Room Single signals EmptyResultSetException instead of emitting when no row matches.
     */
    @Query("SELECT * FROM  TContact Where user_id = :id order by contact_py_key")
    Single<TContact> loadContact(long id);

    @Query("DELETE FROM TContact")
    void clearContacts();

    /**
     * The same :query value is tested with LIKE against the remark name, the phone number and the
     * message content, so the caller must add any % wildcards. Only contacts that have a
     * TMiniMessage row joined to a TMessageInfo row appear, and GROUP BY contact_id collapses them
     * to one result per contact.
     */
    @Query("SELECT tmi.contact_id, tc.user_name, tmi.contact_py_key, tmi.messagekey, tmi.create_time, tm.content FROM  TContact tc INNER JOIN " +
            "TMiniMessage tmi ON tc.user_id = tmi.contact_id INNER JOIN TMessageInfo tm ON tmi.messagekey = tm.messagekey  WHERE tc.user_remarks_name LIKE :query " +
            "OR tc.user_phone_number LIKE :query OR tm.content LIKE :query  GROUP BY tmi.contact_id ")
    List<MessageSearchBean> searchContacts(String query);

    /**
     * The current user sorts first (key 0). Other rows rank by the first field that matched:
     * remark 1, phone 2, name 3, duty 4, then by contact_py_key. With keyword "%li%", a contact
     * whose remark contains "li" comes before one that matches only on user_name. The current user
     * appears only if it also matches the keyword.
     */
    @Query("SELECT * FROM TContact WHERE user_remarks_name LIKE :keyword " +
            "OR user_phone_number LIKE :keyword " +
            "OR user_name LIKE :keyword " +
            "OR user_duty LIKE :keyword " +
            "ORDER BY CASE WHEN user_id =:current_id THEN 0 ELSE 1 END, " +
            " CASE " +
            "    WHEN user_remarks_name LIKE :keyword THEN 1 " +
            "    WHEN user_phone_number LIKE :keyword THEN 2 " +
            "    WHEN user_name LIKE :keyword THEN 3 " +
            "    WHEN user_duty LIKE :keyword THEN 4 " +
            " END, " +
            "contact_py_key ASC")
    List<TContact> queryContactsByName(String keyword, long current_id);

    /**
     * REPLACE deletes a conflicting row and writes the new one, so an existing contact is
     * overwritten whole rather than merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TContact... contacts);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<TContact> contacts);

    @Delete
    void delete(TContact... contacts);

    @Delete
    void delete(List<TContact> contacts);

    @Update
    void update(TContact contact);

    @Query("DELETE FROM TContact")
    void deleteAll();

    @Query("UPDATE TContact SET remarks=:remarks WHERE user_id=:userId")
    Completable updateRemarks(long userId, String remarks);

    /**
     * Re-emits the friend list whenever TContact changes; there is no ORDER BY, so row order is
     * not defined.
     */
    @Query("SELECT * FROM TContact WHERE is_friend=1")
    Flowable<List<TContact>> query();

    @Query("SELECT * FROM TContact WHERE user_id=:userId")
    TContact queryContact(long userId);

    @Query("SELECT * FROM TContact WHERE is_friend=1")
    List<TContact> queryContacts();

    @Query("SELECT * FROM TContact WHERE is_friend=1")
    List<TContact> queryFriendContact();

    /**
     * Matches only friends whose user_img equals the given id exactly.
     */
    @Query("SELECT * FROM TContact WHERE is_friend=1 AND user_img=:userImg")
    List<TContact> queryHeadPortraitOfContacts(long userImg);
    }
