/*
 * Static wrappers over the group contact DAO, with no locking. updateContactHeadPortrait reads a
 * contact, changes its portrait path and writes it back through the same insert that saveContact
 * uses for new contacts.
 */
package com.fenvetro.databasemodule.room.manager;

import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import java.util.List;

public class GroupContactRepo {

    public static void saveContacts(List<TGroupContact> contacts) {
        HFRoomDatabase.getInstance().groupContactDao().insertAll(contacts);
    }

    public static void updateContactHeadPortrait(long group_contact_id, String headPortraitPath) {
        // An unknown group_contact_id leaves the database untouched.
        TGroupContact contact = getContact(group_contact_id);
        if (contact != null) {
            contact.user_headPortrait = headPortraitPath;
            saveContact(contact);
        }
    }

    public static void saveContact(TGroupContact... contacts) {
        HFRoomDatabase.getInstance().groupContactDao().insert(contacts);
    }

    public static TGroupContact getContact(long group_contact_id) {
        return HFRoomDatabase.getInstance().groupContactDao().getContact(group_contact_id);
    }

}
