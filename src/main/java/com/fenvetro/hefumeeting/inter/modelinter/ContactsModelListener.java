/*
 * Callbacks a contacts model uses to report network errors, database query results and the
 * friend-request count.
 */
package com.fenvetro.hefumeeting.inter.modelinter;

import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.List;

public interface ContactsModelListener {
    void requestTContactsError();
    void queryTContactsSuccess(List<TContact> results);
    void queryTContactsFail();
    void requestRequestCount(int count);
}
