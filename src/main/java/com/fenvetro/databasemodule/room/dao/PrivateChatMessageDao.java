/*
 * Declares the operations on private chat message rows: Flowable streams per contact selected by
 * start timestamp or page number, single-row lookups by numeric id or by several kinds of string
 * key, inserts returning a long, and deletes and updates taking varargs or a List. No
 * implementation is part of this interface, so nothing is fixed here about which columns each key
 * compares or how many rows a page holds.
 */
package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Access to TPrivateChatMessage rows. The Flowable, Single and Completable methods return deferred
 * results. The rest run on the calling thread. updateFilePath takes a boxed file id that may be
 * null.
 */
public interface PrivateChatMessageDao {

    Flowable<List<TPrivateChatMessage>> observeMessagesByContact(long startTimestamp, long contactId);

    Flowable<List<TPrivateChatMessage>> observeMessages(int page, long contactId);

    TPrivateChatMessage getMessageById(long id);

    long insert(TPrivateChatMessage item);

    void deleteMessagesByContact(long id);

    void deleteByKey(String key);

    TPrivateChatMessage getMessageByMsgId(String tag);

    TPrivateChatMessage findMessageByMsgId(String uuid);

    TPrivateChatMessage queryById(String key);

    Completable clearContactMessages(long id);

    /**
     * Overloads the List-based delete declared further down; a varargs call with no arguments is
     * valid Java and passes an empty array.
     */
    void delete(TPrivateChatMessage... items);

    void update(TPrivateChatMessage... items);

    Completable  updateFilePath(String messageUuid , String path ,Long fileId);

    Single<String> getMessageIdById(long id);

    void saveMessage(TPrivateChatMessage message);

    void insertMessages(TPrivateChatMessage... messages);

    void updateMessages(TPrivateChatMessage... messages);

    void delete(List<TPrivateChatMessage> messages);

    void deleteMessageByMsgId(String msgId);

    TPrivateChatMessage queryMessageByMsgId(String msgId);

    TPrivateChatMessage queryBySocketMsgId(String socketMsgId);

    List<TPrivateChatMessage> queryAll();

    List<TPrivateChatMessage> queryMessageByContactId(long contactId);

    /**
     * Takes a page number and a contact id, the same pair as observeMessages, and likewise returns
     * a Flowable.
     */
    Flowable<List<TPrivateChatMessage>> queryContactMessage(int page, long contactId);

    String queryLastReceiveMsgId(long contactId);
}
