/*
 * Declares the Room operations on TPrivateChatMessage rows: insert returns the new rowid, update
 * and delete match on the entity's primary key, and the reads select by contact, id or socket
 * message id.
 */
package com.fenvetro.databasemodule.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface TPrivateChatMessageDao {
    @Insert
    long insert(TPrivateChatMessage message);
    @Update
    void update(TPrivateChatMessage... message);
    @Delete
    void delete(TPrivateChatMessage... message);
    @Delete
    void delete(List<TPrivateChatMessage> messages);
    @Query("SELECT * FROM TPrivateChatMessage")
    List<TPrivateChatMessage> queryAll();

    /**
     * The Flowable re-emits whenever the table changes; messages come oldest first by
     * sendTimestamp.
     */
    @Query("SELECT * FROM TPrivateChatMessage WHERE id_type=:contactType and contactUserId=:contactId ORDER BY sendTimestamp")
    Flowable<List<TPrivateChatMessage>> queryContactMessage(int contactType, long contactId);

    @Query("SELECT * FROM TPrivateChatMessage WHERE contactUserId=:contactId ORDER BY sendTimestamp")
    List<TPrivateChatMessage> queryMessageByContactId(long contactId);

    @Query("SELECT * FROM TPrivateChatMessage WHERE id=:Id")
    TPrivateChatMessage queryById(String Id);

    @Query("SELECT * FROM TPrivateChatMessage WHERE socket_message_id=:socketMsgId")
    TPrivateChatMessage queryBySocketMsgId(String socketMsgId);

    /**
     * Gives the socket_message_id of the contact's newest message, or null when the contact has
     * none.
     */
    @Query("SELECT socket_message_id FROM TPrivateChatMessage WHERE contactUserId=:contactId ORDER BY sendTimestamp DESC LIMIT 1")
    String queryLastReceiveMsgId(long contactId);
}
