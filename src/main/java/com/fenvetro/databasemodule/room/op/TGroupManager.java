/*
 * Static wrappers over groupDao for group rows: insert, delete, update, a Flowable of all groups,
 * lookup by id and clear. Deleting by id builds a TGroup holding only that id and hands it to the
 * DAO. clear loads every group through queryAll and deletes them in one call.
 */
package com.fenvetro.databasemodule.room.op;

import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import io.reactivex.Flowable;

import java.util.List;

public class TGroupManager {

    public static void insert(TGroup... groups) {
        HFRoomDatabase.getInstance().groupDao().insert(groups);
    }

    public static void insert(List<TGroup> groups) {
        HFRoomDatabase.getInstance().groupDao().insert(groups);
    }

    public static void delete(long group_id) {
        // Only group_id is set and other fields keep their defaults; which row is removed depends
        // on how the DAO's delete matches the entity.
        TGroup tGroup = new TGroup();
        tGroup.setGroup_id(group_id);
        HFRoomDatabase.getInstance().groupDao().delete(tGroup);
    }

    public static void delete(TGroup... groups) {
        HFRoomDatabase.getInstance().groupDao().delete(groups);
    }

    public static void delete(List<TGroup> groups) {
        HFRoomDatabase.getInstance().groupDao().delete(groups);
    }

    public static void update(TGroup... groups) {
        HFRoomDatabase.getInstance().groupDao().update(groups);
    }

    public static void update(List<TGroup> groups) {
        // The list is turned into an array so the varargs update of the DAO is used.
        HFRoomDatabase.getInstance().groupDao().update(groups.toArray(new TGroup[0]));
    }

    public static Flowable<List<TGroup>> query() {
        return HFRoomDatabase.getInstance().groupDao().query();
    }

    public static void clear() {
        // Unlike TContactManager.clear, there is no empty-list check before the delete.
        List<TGroup> tGroups = HFRoomDatabase.getInstance().groupDao().queryAll();
        HFRoomDatabase.getInstance().groupDao().delete(tGroups);
    }

    public static TGroup queryById(long group_id) {
        return HFRoomDatabase.getInstance().groupDao().queryByGroupId(group_id);
    }


}
