package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.bean.GroupSearchBean;
import com.fenvetro.databasemodule.bean.MessageSearchGroupBean;
import com.fenvetro.databasemodule.room.entity.TGroup;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface TGroupDao {

    void insert(TGroup... conversation);

    void insertAll(List<TGroup> conversation);

    void delete(TGroup... conversation);

    void update(TGroup... conversation);

    void updateAll(List<TGroup> conversation);

    /**
     * The rename runs only when the returned Completable is subscribed.
     */
    Completable updateUserName(long conversationId,String name);

    List<TGroup> getAll();

    List<TGroup> searchByName(String name);

    List<MessageSearchGroupBean> searchMessages(String keyword);

    List<GroupSearchBean> searchGroupContacts(String keyword);

    TGroup getById(long conversationId);

    /**
     * Reactive form of getById, delivering one result.
     */
    Single<TGroup> observeById(long conversationId);

    /**
     * Unlike getAll, this stream can emit more than one list.
     */
    Flowable<List<TGroup>> observeAll();
}
