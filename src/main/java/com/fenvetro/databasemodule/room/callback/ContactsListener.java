/*
 * In loadAllContacts, onError also signals an empty result via EmptyStackException.
 */
package com.fenvetro.databasemodule.room.callback;

import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.List;

public interface ContactsListener {
    void onError(Throwable e);

    void onContacts(List<TContact> contacts);
}
