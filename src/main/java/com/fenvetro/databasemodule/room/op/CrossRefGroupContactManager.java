/*
 * Static helpers that read and write the link rows tying a group to its members, each call going
 * through the groupWithContactDao of the HFRoomDatabase singleton. updateGroupContacts is the one
 * method with logic. It rebuilds the link list from the given members and compares it with the
 * stored one. Only when they differ does it delete the old links, insert the new ones and store
 * the member rows through TGroupContactManager. The group must already exist, as found by
 * TGroupManager.queryById, or nothing is written.
 */
package com.fenvetro.databasemodule.room.op;

import com.fenvetro.databasemodule.room.entity.CrossRefGroupContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.relation.GroupWithContact;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class CrossRefGroupContactManager {

    /**
     * Returns a Flowable of the group joined with its contacts; when it emits is up to the DAO
     * query.
     */
    public static Flowable<GroupWithContact> queryById(long groupId) {
        return HFRoomDatabase.getInstance().groupWithContactDao().query(groupId);
    }

    /**
     * 更新 群成员
     */
    public static void updateGroupContacts(long groupId, List<TGroupContact> groupContacts) {
        TGroup tGroup = TGroupManager.queryById(groupId);
        // Returns without writing when the group is unknown or the list is null; an empty list is
        // not null, so it leads to every stored link being deleted if any exist.
        if (tGroup == null || groupContacts == null) return;
        List<CrossRefGroupContact> relation = queryRelation(groupId);
        List<CrossRefGroupContact> newRelation = new ArrayList<>();
        for (TGroupContact groupContact : groupContacts) {
            newRelation.add(new CrossRefGroupContact(groupId, groupContact.getUser_id()));
        }
        //判断是否更新
        if (!relation.equals(newRelation)) {
            // Old links go before the new ones are inserted, so a member missing from the new list
            // keeps no link.
            delete(relation);
            insert(newRelation);
            TGroupContactManager.insert(groupContacts);
        }
    }

    public static void insert(CrossRefGroupContact... groupContactRelations) {
        HFRoomDatabase.getInstance().groupWithContactDao().insert(groupContactRelations);
    }

    public static void insert(List<CrossRefGroupContact> groupContactRelations) {
        HFRoomDatabase.getInstance().groupWithContactDao().insert(groupContactRelations);
    }

    public static void delete(CrossRefGroupContact... groupContactRelations) {
        HFRoomDatabase.getInstance().groupWithContactDao().delete(groupContactRelations);
    }

    public static void delete(List<CrossRefGroupContact> groupContactRelations) {
        HFRoomDatabase.getInstance().groupWithContactDao().delete(groupContactRelations);
    }

    public static void update(CrossRefGroupContact... groupContactRelations) {
        HFRoomDatabase.getInstance().groupWithContactDao().update(groupContactRelations);
    }

    public static void update(List<CrossRefGroupContact> groupContactRelations) {
        HFRoomDatabase.getInstance().groupWithContactDao().update(groupContactRelations);
    }

    public static List<CrossRefGroupContact> queryRelation(long group_id) {
        return HFRoomDatabase.getInstance().groupWithContactDao().queryRelation(group_id);
    }
}
