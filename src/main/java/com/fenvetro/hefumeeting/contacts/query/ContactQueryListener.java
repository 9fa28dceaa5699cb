/*
 * Receives the outcome of a contact query: the contact list, a failure message, a bare error, or
 * the friend-request count.
 */
package com.fenvetro.hefumeeting.contacts.query;

import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.List;

public interface ContactQueryListener {
    void queryTContactsSuccess(List<TContact> tContacts);

    void queryTContactsFail(String msg);

    void requestTContactsError();

    void requestRequestCount(int size);
}
