/*
 * Callbacks that ContactAdapter fires from row taps to open search, friend requests, groups or one
 * contact's detail.
 */
package com.fenvetro.hefumeeting.contacts.action;

import com.fenvetro.databasemodule.room.entity.TContact;

public interface ContactActionListener {
    void searchContacts(String contactName);
    void toRequestContacts();
    void toGroupContacts();
    void toContactDetail(TContact tContact);
}
