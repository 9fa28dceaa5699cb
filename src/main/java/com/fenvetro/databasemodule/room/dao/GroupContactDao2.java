/*
 * Declares blocking operations on TGroupContact rows: insert, delete and update for varargs or
 * lists, a query for all rows, and two lookups of one contact by a long id.
 */
package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.entity.TGroupContact;

import java.util.List;

public interface GroupContactDao2 {
    void insert(TGroupContact... tgroupc);

    void insertAll(List<TGroupContact> tgroupc);

    TGroupContact getContact(long gId);

    void insert(List<TGroupContact> contacts);

    void delete(TGroupContact... contacts);

    void delete(List<TGroupContact> contacts);

    void update(TGroupContact... contacts);

    void update(List<TGroupContact> contacts);

    List<TGroupContact> query();

    TGroupContact queryByGroupContactId(long groupContactId);
}
