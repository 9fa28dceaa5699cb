/*
 * Keeps group membership as cross-reference rows pairing a group id with a user id, on top of the
 * group-with-contacts DAO. updateGroupMembers rebuilds a group's rows from a member list only when
 * they differ from what is stored, while addContacts and removeContacts insert or delete
 * individual rows for the given contacts.
 */
package com.fenvetro.databasemodule.room.manager;

import com.fenvetro.databasemodule.room.entity.CrossRefGroupContact;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.group.GroupWithContacts;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class GroupContactManager {

    /**
     * 查询群成员
     */
    public static Single<GroupWithContacts> queryGroupWithContacts(long groupId) {
        return HFRoomDatabase.getInstance().groupWithContactDao().getGroupWithContacts(groupId);
    }

    /**
     * 保存群成员（先删除群成员，再重新保存）
     */
    public static void updateGroupMembers(long groupId, List<TGroupContact> contacts) {
        // No-op when the group is not stored or contacts is null; an empty list is allowed and, if
        // rows exist, removes them all.
        if (GroupRepo.getGroup(groupId) == null || contacts == null) {
            return;
        }
        List<CrossRefGroupContact> existCrossRefs = getCrossRefs(groupId);
        List<CrossRefGroupContact> newCrossRefs = new ArrayList<>();
        for (TGroupContact contact : contacts) {
            newCrossRefs.add(new CrossRefGroupContact(groupId, contact.getUser_id()));
        }
        // List.equals compares element by element in order, so the same members returned in
        // another order still trigger a full delete and reinsert.
        if (!existCrossRefs.equals(newCrossRefs)) {
            deleteCrossRefs(existCrossRefs);
            insertCrossRefs(newCrossRefs);
            // Member details are saved only when the membership changed.
            GroupContactRepo.saveContacts(contacts);
        }
    }

    /**
     * 删除群成员
     */
    public static void deleteGroupMembers(long groupId) {
        // Passes the group id to the DAO's deleteByGroupId; no check that the group exists is made
        // here.
        HFRoomDatabase.getInstance().groupWithContactDao().deleteByGroupId(groupId);
    }

    /**
     * 添加群成员
     */
    public static void addContacts(long groupId, List<TContact> contacts) {
        // Null or empty lists return before touching the database.
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        List<CrossRefGroupContact> refs = new ArrayList<>();
        for (TContact contact : contacts) {
            refs.add(new CrossRefGroupContact(groupId, contact.getUser_id()));
        }
        insertCrossRefs(refs);
    }

    /**
     * 移除群成员
     */
    public static void removeContacts(long groupId, List<TContact> removeDataContacts) {
        List<CrossRefGroupContact> existCrossRefs = getCrossRefs(groupId);
        if (existCrossRefs == null || existCrossRefs.isEmpty()) {
            return;
        }
        List<CrossRefGroupContact> removeCrossRef = new ArrayList<>();
        // Matches on user id only; contacts with no existing row are ignored, so only stored rows
        // are deleted.
        for (CrossRefGroupContact refGroupContact : existCrossRefs) {
            for (TContact contact : removeDataContacts) {
                if (contact.getUser_id() == refGroupContact.getUser_id()) {
                    removeCrossRef.add(refGroupContact);
                }
            }
        }
        deleteCrossRefs(removeCrossRef);
    }


    /**
     * 判断userid是不是群成员
     */
    public static boolean isNotInGroup(long groupId, long self_userId) {
        // True when no cross-reference row exists for that group and user.
        return HFRoomDatabase.getInstance().groupWithContactDao().getCrossRef(groupId, self_userId) == null;
    }

    public static void insertCrossRefs(List<CrossRefGroupContact> list) {
        HFRoomDatabase.getInstance().groupWithContactDao().insertCrossRefs(list);
    }

    public static void insertCrossRefs(CrossRefGroupContact... crossRefGroupContact) {
        HFRoomDatabase.getInstance().groupWithContactDao().insertCrossRefArray(crossRefGroupContact);
    }

    public static void deleteCrossRefs(List<CrossRefGroupContact> crossRefGroupContacts) {
        HFRoomDatabase.getInstance().groupWithContactDao().deleteCrossRefs(crossRefGroupContacts);
    }

    public static List<CrossRefGroupContact> getCrossRefs(long groupId) {
        return HFRoomDatabase.getInstance().groupWithContactDao().getCrossRefs(groupId);
    }
}
