/*
 * Declares storage operations for TMessageItem. Blocking calls sit alongside RxJava types:
 * Flowable for observed lists, Single for one-shot lists, and Completable for deferred writes.
 */
package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.entity.TMessageItem;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Data access for TMessageItem rows. Every read and update except deleteByIdAndType also takes an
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

    Flowable<List<TMessageItem>> getAllItems();

    public List<TMessageItem> getItems(byte adapterViewType);

    public Single<List<TMessageItem>> getItemsSingle(byte adapterViewType);

    /**
     * Looks up by type and id together, with the type first, the reverse of the order in
     * deleteByIdAndType.
     */
    public TMessageItem getItem(byte adapterViewType, long id);

    /**
     * Returns a Completable, so the title change happens only once the caller subscribes.
     */
    public Completable updateTitle(byte adapterViewType, long id, String text);

    public Completable deleteByIdAndType(long id, byte adapterViewType);

    void deleteAll(List<TMessageItem> items);

    void insertAll(List<TMessageItem> items);

    void updateAll(List<TMessageItem> items);

    Flowable<List<TMessageItem>> query();

    /**
     * Filters on a contactType byte, unlike getItems, which filters on adapterViewType.
     */
    List<TMessageItem> queryMessageItemByContactType(byte contactType);

    TMessageItem queryMessageItemByIdAndContactType(byte contactType, long id);
}
