/*
 * Keeps the conversation list rows (TMessageItem) in messageListDao, one row per id and id_type.
 * Incoming private or group messages are turned into an item and passed to update. That sets the
 * title by id_type, then adds one to the stored unread count or starts a new row at 1. Sent
 * messages go through updateMessageListOnSend into insert with unread 0. Other methods refresh
 * titles and avatars, reset counts or delete rows. Every method except query is static
 * synchronized, which keeps the read-then-write of unread counts and of updateCount from
 * interleaving.
 */
package com.fenvetro.databasemodule.room.op;

import android.util.Log;

import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.entity.TGroupContact;
import com.fenvetro.databasemodule.room.entity.TMessageItem;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class TMessageListManager {

    /**
     * Counts calls to update since the class loaded; it is only printed in log lines and never
     * stored.
     */
    private static int updateCount = 0;

    public synchronized static void updatePrivateMessageList(TPrivateChatMessage privateChatMessage) {
        TMessageItem messageItem = new TMessageItem();
        // Keyed by the peer's contact id, so all messages with one contact share one row.
        messageItem.id = privateChatMessage.getContact_id();
        messageItem.id_type = privateChatMessage.id_type;
        messageItem.setTimestamp(privateChatMessage.getTimestamp());
        messageItem.setSendState(privateChatMessage.send_state);
        messageItem.setMsg_view_type(privateChatMessage.getFile_class());
        messageItem.setMessageContent(privateChatMessage.getText());
        TMessageListManager.update(messageItem);
    }

    public synchronized static void updateGroupMessageList(TGroupChatMessage groupChatMessage) {
        TMessageItem messageItem = new TMessageItem();
        messageItem.id = groupChatMessage.group_id;
        messageItem.id_type = groupChatMessage.id_type;
        messageItem.setTimestamp(groupChatMessage.getTimestamp());
        messageItem.setSendState(groupChatMessage.send_state);
        messageItem.setMsg_view_type(groupChatMessage.getFile_class());
        messageItem.setMessageContent(groupChatMessage.getText());
        TMessageListManager.update(messageItem);
    }

    public synchronized static void updateMessageListOnSend(TGroupChatMessage chatMessage) {
        TMessageItem messageItem = new TMessageItem();
        // Picks the row id by id_type: 1 and 3 use the contact id, 2 the group id, and any other
        // type leaves id at its default.
        switch (chatMessage.id_type) {
            case 1:
                messageItem.id = chatMessage.getContact_id();
                break;
            case 2:
                messageItem.id = chatMessage.group_id;
                break;
            case 3:
                messageItem.id = chatMessage.getContact_id();
                break;
            default:
        }
        messageItem.id_type = chatMessage.id_type;
        messageItem.setTimestamp(chatMessage.getTimestamp());
        messageItem.setMsg_view_type(chatMessage.getFile_class());
        messageItem.setMessageContent(chatMessage.getText());
        // The user's own message leaves nothing unread, and insert below does not increment the
        // count.
        messageItem.setUnReadCount(0);
        TMessageListManager.insert(messageItem);
    }

    public synchronized static void updateGroupMessageCountZero(byte contactType, long groupId) {
        // Argument order is type first, then id.
        TMessageItem oldItem = HFRoomDatabase.getInstance().messageListDao().queryMessageItemByIdAndContactType(contactType, groupId);
        if (oldItem != null) {
            oldItem.setUnReadCount(0);
            // Written back through insert, which also recomputes the title from id_type.
            insert(oldItem);
        }
    }

    public synchronized static List<TContact> queryRecentContacts() {
        // Only type 1 entries count as recent contacts; their order comes from the DAO query.
        List<TMessageItem> messageItems = HFRoomDatabase.getInstance().messageListDao().queryMessageItemByContactType((byte) 1);
        List<TContact> tContacts = new ArrayList<>();
        if (messageItems != null && !messageItems.isEmpty()) {
            for (TMessageItem messageItem : messageItems) {
                // Entries whose contact row no longer exists are left out of the result.
                TContact contact = TContactManager.queryById(messageItem.id);
                if (contact != null) {
                    contact.setHeadPortraitPath(TUserHeadPortraitManager.queryImgPath(contact.getUser_img()));
                    tContacts.add(contact);
                }
            }
        }
        return tContacts;
    }

    public synchronized static void update(TMessageItem messageItem) {
        // Type 1 takes the contact's name and falls back to the group member's name when the id is
        // not a contact; type 2 takes the group name, type 3 the member name.
        if (messageItem.id_type == 1) {
            TContact contact = TContactManager.queryById(messageItem.id);
            if (contact != null)
                messageItem.title = contact.getContactName();
            else {
                final TGroupContact groupContact = TGroupContactManager.queryById(messageItem.id);
                if (groupContact != null)
                    messageItem.title = groupContact.getUser_name();
            }
        } else if (messageItem.id_type == 2) {
            TGroup group = TGroupManager.queryById(messageItem.id);
            if (group != null) {
                messageItem.title = group.getGroup_name();
            }
        } else if (messageItem.id_type == 3) {
            TGroupContact groupContact = TGroupContactManager.queryById(messageItem.id);
            if (groupContact != null) {
                messageItem.title = groupContact.getUser_name();
            }
        } else {
            // Any other id_type gets this fixed title.
            messageItem.title = "系统消息";
        }

        updateCount++;
        // Example: a stored row with unread 3 gets a new message, so 4 is written with update;
        // with no stored row the item is inserted with unread 1.
        TMessageItem oldItem = HFRoomDatabase.getInstance().messageListDao().queryMessageItemByIdAndContactType(messageItem.id_type, messageItem.getId());
        if (oldItem != null) {
            // The new item replaces the stored one, so only the count is carried over from the old
            // row.
            messageItem.setUnReadCount(oldItem.getUnReadCount() + 1);
            HFRoomDatabase.getInstance().messageListDao().update(messageItem);
            Log.d("TAG", "update: 更新消息列表 增 Id= " + messageItem.getId() + " , unRead=" + (oldItem.getUnReadCount() + 1) + " , count=" + updateCount);
        } else {
            messageItem.setUnReadCount(1);
            HFRoomDatabase.getInstance().messageListDao().insert(messageItem);
            Log.d("TAG", "update: 更新消息列表 新 Id" + messageItem.getId() + " , count=" + updateCount);
        }
    }

    public synchronized static void updateContactDate(TContact contact) {
        // A null contact or user id 0 is ignored.
        if (contact == null || contact.getUser_id() == 0) return;
        TMessageItem oldItem = HFRoomDatabase.getInstance().messageListDao().queryMessageItemByIdAndContactType((byte) 1, contact.getUser_id());
        if (oldItem != null) {
            oldItem.title = contact.getContactName();
            oldItem.img_id = contact.getUser_img();
            // The avatar path is resolved from the image id through TUserHeadPortraitManager, not
            // taken from the contact.
            oldItem.img_path = TUserHeadPortraitManager.queryImgPath(oldItem.img_id);
            HFRoomDatabase.getInstance().messageListDao().update(oldItem);
        }
    }

    public synchronized static void updateContactDate(TGroup group) {
        if (group == null || group.getGroup_id() == 0) return;
        TMessageItem oldItem = HFRoomDatabase.getInstance().messageListDao().queryMessageItemByIdAndContactType((byte) 2, group.getGroup_id());
        if (oldItem != null) {
            oldItem.title = group.getGroup_name();
            oldItem.img_id = group.getGroup_img();
            oldItem.img_path = TUserHeadPortraitManager.queryImgPath(oldItem.img_id);
            HFRoomDatabase.getInstance().messageListDao().update(oldItem);
        }
    }

    public synchronized static void updateContactName(String title, long id) {
        // Only type 1 rows are renamed; with no matching row nothing happens.
        TMessageItem oldItem = HFRoomDatabase.getInstance().messageListDao().queryMessageItemByIdAndContactType((byte) 1, id);
        if (oldItem != null) {
            oldItem.title = title;
            HFRoomDatabase.getInstance().messageListDao().update(oldItem);
        }
    }

    public synchronized static void updateGroupName(String groupName, long id) {
        TMessageItem oldItem = HFRoomDatabase.getInstance().messageListDao().queryMessageItemByIdAndContactType((byte) 2, id);
        if (oldItem != null) {
            oldItem.title = groupName;
            HFRoomDatabase.getInstance().messageListDao().update(oldItem);
        }
    }

    /**
     * Unlike update, there is no group member branch or fallback: only types 1 and 2 look up a
     * name, and every other type gets the fixed title.
     */
    public synchronized static void insert(TMessageItem messageItem) {
        if (messageItem.id_type == 1) {
            TContact contact = TContactManager.queryById(messageItem.id);
            // When the contact is missing, the title stays whatever the caller set.
            if (contact != null)
                messageItem.title = contact.getContactName();
        } else if (messageItem.id_type == 2) {
            TGroup group = TGroupManager.queryById(messageItem.id);
            if (group != null) {
                messageItem.title = group.getGroup_name();
            }
        } else {
            messageItem.title = "系统消息";
        }
        HFRoomDatabase.getInstance().messageListDao().insert(messageItem);
    }

    public static Flowable<List<TMessageItem>> query() {
        return HFRoomDatabase.getInstance().messageListDao().query();
    }

    public synchronized static void delete(long contact_id, byte id_type) {
        // Finds the row by type and id and deletes it; nothing happens when it is absent.
        TMessageItem oldItem = HFRoomDatabase.getInstance().messageListDao().queryMessageItemByIdAndContactType(id_type, contact_id);
        if (oldItem != null) {
            delete(oldItem);
        }
    }

    public synchronized static void delete(TMessageItem messageItem) {
        HFRoomDatabase.getInstance().messageListDao().delete(messageItem);
    }

}
