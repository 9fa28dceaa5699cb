/*
 * Callbacks a contacts screen uses for navigation, including opening the detail of one contact.
 */
package com.fenvetro.hefumeeting.inter.viewinter;

import com.fenvetro.databasemodule.room.entity.TContact;

public interface ContactsListener {
    void toGroupContacts();
    void toRequestContacts();
    void searchContacts();
    void toContactDetail(TContact contact);
}
