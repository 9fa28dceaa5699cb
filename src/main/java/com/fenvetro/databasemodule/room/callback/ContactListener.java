/*
 * Callback with two outcomes: onEmpty, or onContact carrying one TContact.
 */
package com.fenvetro.databasemodule.room.callback;

import com.fenvetro.databasemodule.room.entity.TContact;

public interface ContactListener {
    void onEmpty();

    void onContact(TContact contact);
}
