/*
 * Declares the data-access contract for TGroup rows. It offers blocking insert, delete, update and
 * lookup methods next to RxJava forms: Completable for single-field updates, Single for one
 * lookup, and Flowable for streams of group lists. Keyword searches return GroupSearchBean and
 * MessageSearchGroupBean results rather than entities.
 */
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
     * The Completable carries no value, only completion or an error.
     */
    Completable updateGroupName(long conversationId,String name);

    List<TGroup> getGroupList();

    List<TGroup> getGroupsByName(String name);

    List<MessageSearchGroupBean> searchGroupMessages(String keyword);

    List<GroupSearchBean> searchGroups(String keyword);

    TGroup getGroup(long conversationId);

    /**
     * Reactive form of getGroup, delivering one result.
     */
    Single<TGroup> getGroupSingle(long conversationId);

    /**
     * Unlike getGroupList, this stream can emit more than one list.
     */
    Flowable<List<TGroup>> getAllGroups();

    void insert(List<TGroup> groups);

    void delete(List<TGroup> groups);

    void deleteAll(List<TGroup> groups);

    /**
     * Like updateGroupName, it signals only completion or failure and returns no row data.
     */
    Completable updateImgPath(long groupId, String imgPath);

    Flowable<List<TGroup>> query();

    List<TGroup> queryAll();

    TGroup queryByGroupId(long groupId);

    void update(List<TGroup> groups);
}
