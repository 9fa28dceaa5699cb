/*
 * Static helpers over contactDao for contact rows, plus steps that touch other tables.
 * deleteContact removes the contact row, then its private chat messages and its message list
 * entry. queryContacts fills each contact's head portrait path through TUserHeadPortraitManager,
 * while queryAllContacts returns the rows as stored. updateContact replaces the whole friend list
 * by deleting what queryFriendContact returns and inserting the new list.
 */
package com.fenvetro.databasemodule.room.op;

import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import io.reactivex.Flowable;

import java.util.List;

public class TContactManager {

    public static void deleteContact(long contact_id) {
        TContact contact = queryById(contact_id);
        if (contact != null) {
            delete(contact);
        }
        // Runs even when no contact row was found, so leftover messages and list entries for that
        // id are still cleared.
        TPrivateChatManager.deleteMessageById(contact_id);
        // Id type 1 is the private contact kind used by TMessageListManager.
        TMessageListManager.delete(contact_id, (byte) 1);
    }

    public static void addNewContact(long user_id, long user_img, String userName) {
        TContact tContact = new TContact();
        tContact.setUser_id(user_id);
        tContact.setUser_img(user_img);
        tContact.setUser_name(userName);
        insert(tContact);
    }

    public static List<TContact> queryHeadPortraitOfContacts(long id_img) {
        return HFRoomDatabase.getInstance().contactDao().queryHeadPortraitOfContacts(id_img);
    }


    public static void insert(TContact... contacts) {
        HFRoomDatabase.getInstance().contactDao().insert(contacts);
    }

    public static void insert(List<TContact> contacts) {
        HFRoomDatabase.getInstance().contactDao().insert(contacts);
    }

    public static void updateContact(List<TContact> contacts) {
        // Every row this query returns is deleted before the new list goes in, so a friend absent
        // from the argument disappears.
        List<TContact> tContacts = HFRoomDatabase.getInstance().contactDao().queryFriendContact();
        delete(tContacts);
        insert(contacts);
    }

    public static void delete(TContact... contacts) {
        HFRoomDatabase.getInstance().contactDao().delete(contacts);
    }

    public static void delete(List<TContact> contacts) {
        HFRoomDatabase.getInstance().contactDao().delete(contacts);
    }

    public static void update(TContact contact) {
        HFRoomDatabase.getInstance().contactDao().update(contact);
    }

    public static List<TContact> queryContacts() {
        List<TContact> contacts = HFRoomDatabase.getInstance().contactDao().queryContacts();
        for (TContact contact : contacts) {
            // The path is not read from the contact table; it is looked up per contact from
            // user_img, one query per row.
            contact.setHeadPortraitPath(TUserHeadPortraitManager.queryImgPath(contact.getUser_img()));
        }
        return contacts;
    }

    public static Flowable<List<TContact>> queryAll() {
        return HFRoomDatabase.getInstance().contactDao().query();
    }

    public static TContact queryById(long user_id) {
        return HFRoomDatabase.getInstance().contactDao().queryContact(user_id);
    }

    /**
     * 清空联系人
     */
    public static void clear() {
        // Skips the delete call when the query returns nothing.
        List<TContact> tContacts = queryAllContacts();
        if (tContacts != null && !tContacts.isEmpty())
            HFRoomDatabase.getInstance().contactDao().delete(tContacts);

    }

    /**
     * 查询好友列表
     */
    public static List<TContact> queryAllContacts() {
        // Same DAO query as queryContacts, but head portrait paths are not filled in.
        return HFRoomDatabase.getInstance().contactDao().queryContacts();
    }


}
