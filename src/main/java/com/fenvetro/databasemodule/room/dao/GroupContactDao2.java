package com.fenvetro.databasemodule.room.dao;

import com.fenvetro.databasemodule.room.entity.TGroupContact;

import java.util.List;

/**
 * Inserts TGroupContact rows from varargs or a list, and reads one back by gId.
 */
public interface GroupContactDao2 {
    void insertAll(TGroupContact... tgroupc);

    void insertList(List<TGroupContact> tgroupc);

    TGroupContact getById(long gId);
}
