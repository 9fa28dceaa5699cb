/*
 * Static wrappers over groupContactDao for group member rows. The only method with logic is
 * updateGroupContactHeadPortrait, which loads a member by user id, sets user_headPortrait and
 * writes the row back. It does nothing when no row matches. queryById is also used by
 * TMessageListManager to title conversation entries.
 */
package com.fenvetro.databasemodule.room.op;

import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import java.util.List;

public class TGroupContactManager {

    public static void insert(TGroupContact... contacts) {
        HFRoomDatabase.getInstance().groupContactDao().insert(contacts);
    }

    public static void insert(List<TGroupContact> contacts) {
        HFRoomDatabase.getInstance().groupContactDao().insert(contacts);
    }

    public static void delete(TGroupContact... contacts) {
        HFRoomDatabase.getInstance().groupContactDao().delete(contacts);
    }

    public static void delete(List<TGroupContact> contacts) {
        HFRoomDatabase.getInstance().groupContactDao().delete(contacts);
    }

    /**
     * A read-modify-write with no lock, so two concurrent calls for the same user can both write,
     * and the later one wins.
     */
    public static void updateGroupContactHeadPortrait(long user_id, String imgPath) {
        TGroupContact tGroupContact = queryById(user_id);
        if (tGroupContact != null) {
            tGroupContact.user_headPortrait = imgPath;
            update(tGroupContact);
        }
    }

    public static void update(TGroupContact... contacts) {
        HFRoomDatabase.getInstance().groupContactDao().update(contacts);
    }

    public static void update(List<TGroupContact> contacts) {
        HFRoomDatabase.getInstance().groupContactDao().update(contacts);
    }

    public static List<TGroupContact> query() {
        return HFRoomDatabase.getInstance().groupContactDao().query();
    }


    /**
     * Looks up by user id alone, with no group id in the query.
     */
    public static TGroupContact queryById(long user_id) {
        return HFRoomDatabase.getInstance().groupContactDao().queryByGroupContactId(user_id);
    }


}
