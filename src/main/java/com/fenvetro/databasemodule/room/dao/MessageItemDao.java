package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.entity.TMessageItem;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Data access for TMessageItem rows. Every read and update except updateTypeById also takes an
 * adapterViewType byte. insert, update and delete each accept one item or a list.
 */
public interface MessageItemDao {
    public void insert(TMessageItem items);

    public void insert(List<TMessageItem> item);

    public void update(TMessageItem messageItem);

    public void update(List<TMessageItem> messageItem);

    public void deleteByType(byte adapterViewType);

    public void delete(TMessageItem groupChatMessage);

    public void delete(List<TMessageItem> groupChatMessage);

    Flowable<List<TMessageItem>> observeAll();

    public List<TMessageItem> findByType(byte adapterViewType);

    public Single<List<TMessageItem>> observeByType(byte adapterViewType);

    public TMessageItem findByTypeAndId(byte adapterViewType, long id);

    public Completable updateTextByTypeAndId(byte adapterViewType, long id, String text);

    public Completable updateTypeById(long id, byte adapterViewType);
}
