package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Access to stored TGroupChatMessage rows. Methods that return Completable, Single or Flowable
 * hand back a stream to subscribe to. The rest return their result directly.
 */
public interface GroupChatMessageDao {
    long insert(TGroupChatMessage tGroupChatMessage);

    Completable updateMessageStatus(String g_len, String is_muted, Long g_id);

    Flowable<List<TGroupChatMessage>> getMessagesPaged(long chatId, int limit);

    Flowable<List<TGroupChatMessage>> getMessagesInRange(long chatId, long fromTime);

    void deleteById(long id);

    void deleteByKey(String key);

    void delete(TGroupChatMessage... tGroupChatMessage);

    TGroupChatMessage getByKey(String key);

    Completable insertCompletable(TGroupChatMessage tGroupChatMessage);

    Single<String> getTextSingle(long id);

    void update(TGroupChatMessage... entities);

    TGroupChatMessage getById(long id);

    TGroupChatMessage getByMessageKey(String key);

    TGroupChatMessage getByUuid(String uuid);
}
