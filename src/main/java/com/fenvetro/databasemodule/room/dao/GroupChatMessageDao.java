/*
 * Declares the operations on TGroupChatMessage rows: inserts, updates, deletes and lookups by
 * numeric or string identifiers, including lookups that return all messages of a group. Some
 * methods block and return values directly; others return RxJava Completable, Single or Flowable,
 * and the Flowable methods emit lists of messages.
 */
package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface GroupChatMessageDao {
    long insert(TGroupChatMessage tGroupChatMessage);

    /**
     * fileId is a boxed Long, so the signature accepts null for it.
     */
    Completable updateFilePath(String messageIdKey, String path, Long fileId);

    Flowable<List<TGroupChatMessage>> getMessages(long chatId, int limit);

    Flowable<List<TGroupChatMessage>> getMessagesByGroupAndContact(long chatId, long fromTime);

    void deleteByGroupId(long id);

    void deleteMessage(String key);

    void delete(TGroupChatMessage... tGroupChatMessage);

    TGroupChatMessage findByMsgId(String key);

    Completable insertCompletable(TGroupChatMessage tGroupChatMessage);

    Single<String> getMessageIdKey(long id);

    void update(TGroupChatMessage... entities);

    TGroupChatMessage getMessageById(long id);

    TGroupChatMessage getMessageByKey(String key);

    TGroupChatMessage queryBySocketMsgId(String uuid);

    void delete(List<TGroupChatMessage> messages);

    void insertAll(TGroupChatMessage... messages);

    TGroupChatMessage findMessageByKey(String messageIdKey);

    TGroupChatMessage queryById(String messageIdKey);

    List<TGroupChatMessage> queryAll();

    List<TGroupChatMessage> queryGroupChatMessage(long groupId);

    Flowable<List<TGroupChatMessage>> queryGroupMessage(long groupId, int page);

    String queryLastReceiveMsgId(long groupId);
}
