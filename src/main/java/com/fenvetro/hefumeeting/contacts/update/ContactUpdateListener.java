/*
 * Receives the outcome of a contact update: a failure message, a bare error, the refreshed contact
 * list, or the request count as text.
 */
package com.fenvetro.hefumeeting.contacts.update;

import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.List;

public interface ContactUpdateListener {
    void updateContactsFail(String msg);
    void updateContactsError();
    void updateContactsView(List<TContact> contactList);
    void updateRequestCountView(String size);
}
