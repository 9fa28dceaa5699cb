package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Access to TPrivateChatMessage rows. The Flowable, Single and Completable methods return deferred
 * results. The rest run on the calling thread. updateStatus takes a boxed timestamp that may be
 * null.
 */
public interface PrivateChatMessageDao {

    Flowable<List<TPrivateChatMessage>> observeBetween(long begin, long end);

    Flowable<List<TPrivateChatMessage>> observeByKind(int kind, long id);

    TPrivateChatMessage findById(long id);

    long insert(TPrivateChatMessage item);

    void deleteById(long id);

    void deleteByKey(String key);

    TPrivateChatMessage findByTag(String tag);

    TPrivateChatMessage findByUuid(String uuid);

    TPrivateChatMessage findByKey(String key);

    Completable deleteByIdAsync(long id);

    void delete(TPrivateChatMessage... items);

    void update(TPrivateChatMessage... items);

    Completable  updateStatus(String key , String status ,Long timestamp);

    Single<String> getContentById(long id);

}
