package com.fenvetro.databasemodule.room.manager;

import com.fenvetro.commonmodule.constant.MsgViewTypeConstant;
import com.fenvetro.databasemodule.room.callback.ContactsListener;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.entity.TMessageItem;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the conversation list, one TMessageItem per (id_type, id). id_type 1 entries hold contact
 * ids and id_type 2 entries hold group ids, as updateContactInfo and updateGroupInfo read them.
 */
public class MessageListRepo {

    /**
     * For an incoming private message: the item id is the contact id. mergeMessageItem adds one to
     * the unread count.
     */
    public synchronized static void upsertPrivateMessageItem(TPrivateChatMessage privateChatMessage) {
        TMessageItem messageItem = new TMessageItem();
        messageItem.id = privateChatMessage.getContact_id();
        messageItem.id_type = privateChatMessage.id_type;
        messageItem.msg_id_key = privateChatMessage.getMessage_id_key();
        messageItem.setTimestamp(privateChatMessage.getTimestamp());
        messageItem.setSendState(privateChatMessage.send_state);
        messageItem.setMsg_view_type(privateChatMessage.getFile_class());
        messageItem.setMessageContent(privateChatMessage.getText());

        mergeMessageItem(messageItem);
    }

    /**
     * Same as the private case, except the item id is group_id and the sender is stored in
     * group_contact_id.
     */
    public synchronized static void upsertGroupMessageItem(TGroupChatMessage groupChatMessage) {
        TMessageItem messageItem = new TMessageItem();
        messageItem.id = groupChatMessage.group_id;
        messageItem.id_type = groupChatMessage.id_type;
        messageItem.group_contact_id = groupChatMessage.getContact_id();
        messageItem.msg_id_key = groupChatMessage.getMessage_id_key();
        messageItem.setTimestamp(groupChatMessage.getTimestamp());
        messageItem.setSendState(groupChatMessage.send_state);
        messageItem.setMsg_view_type(groupChatMessage.getFile_class());
        messageItem.setMessageContent(groupChatMessage.getText());

        mergeMessageItem(messageItem);
    }

    /**
     * Records a message without counting it as unread, so the unread count is reset to 0. For a
     * retracted message, msg_view_type is 1 and the content is the sender's name rather than the
     * text. Both branches end in an insert.
     */
    public synchronized static void recordPrivateMessage(TPrivateChatMessage privateChatMessage) {
        TMessageItem messageItem = new TMessageItem();
        messageItem.msg_id_key = privateChatMessage.getMessage_id_key();
        messageItem.id_type = privateChatMessage.id_type;
        messageItem.id = privateChatMessage.getContact_id();
        messageItem.setTimestamp(privateChatMessage.getTimestamp());
        messageItem.setMsg_view_type(privateChatMessage.getFile_class());
        messageItem.setMessageContent(privateChatMessage.getText());
        messageItem.setUnReadCount(0);
        if (privateChatMessage.is_retract) {
            messageItem.msg_view_type = MsgViewTypeConstant.TEXT;
            messageItem.setMessageContent(privateChatMessage.getContact_name());
            HFRoomDatabase.getInstance().messageListDao().insert(messageItem);
        } else {
            saveMessageItem(messageItem);
        }
    }

    /**
     * Group version of recordPrivateMessage: the item id is group_id, and the unread count is
     * reset to 0 in the same way.
     */
    public synchronized static void recordGroupMessage(TGroupChatMessage groupChatMessage) {
        TMessageItem messageItem = new TMessageItem();
        messageItem.msg_id_key = groupChatMessage.getMessage_id_key();
        messageItem.id_type = groupChatMessage.id_type;
        messageItem.setTimestamp(groupChatMessage.getTimestamp());
        messageItem.setMsg_view_type(groupChatMessage.getFile_class());
        messageItem.setMessageContent(groupChatMessage.getText());
        messageItem.setUnReadCount(0);
        messageItem.id = groupChatMessage.group_id;
        if (groupChatMessage.is_retract) {
            messageItem.msg_view_type = MsgViewTypeConstant.TEXT;
            messageItem.setMessageContent(groupChatMessage.getContact_name());
            HFRoomDatabase.getInstance().messageListDao().insert(messageItem);
        } else {
            saveMessageItem(messageItem);
        }
    }


    /**
     * Nothing happens when there is no list entry for this id_type and id.
     */
    public synchronized static void clearUnreadCount(byte id_type, long id) {
        TMessageItem dbitem = HFRoomDatabase.getInstance().messageListDao().getItem(id_type, id);
        if (dbitem != null) {
            dbitem.setUnReadCount(0);
            saveMessageItem(dbitem);
        }
    }

    /**
     * Reads only id_type 1 entries and keeps those whose contact ContactManager can find.
     * onContacts always gets a list, which may be empty but is never null.
     */
    public synchronized static void loadMessageContacts(final ContactsListener contactsListener) {
        HFRoomDatabase.getInstance().messageListDao().getItemsSingle((byte) 1)
                .compose(RoomTransformers.singleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<TMessageItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<TMessageItem> dbMessages) {
                        deliver(dbMessages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        contactsListener.onError(e);
                    }

                    private void deliver(List<TMessageItem> dbMessages) {
                        List<TContact> contacts = new ArrayList<TContact>();
                        if (dbMessages != null && !dbMessages.isEmpty()) {
                            for (TMessageItem msgItem : dbMessages) {
                                TContact tContact = ContactManager.getContact(msgItem.id);
                                if (tContact != null) {
                                    contacts.add(tContact);
                                }
                            }
                        }
                        contactsListener.onContacts(contacts);
                    }

                });
    }


    /**
     * Equal timestamps count as newer, so the incoming item replaces the stored one. Either way
     * the unread count grows by one, for example from 3 stored to 4. A first entry starts at 1.
     */
    private synchronized static void mergeMessageItem(TMessageItem messageItem) {
        TMessageItem dbitem = HFRoomDatabase.getInstance().messageListDao().getItem(messageItem.id_type, messageItem.getId());
        if (dbitem != null) {

            if (messageItem.getTimestamp() >= dbitem.getTimestamp()) {
                //比数据库里的消息新
                messageItem.setUnReadCount(dbitem.getUnReadCount() + 1);
                // In this branch the stored row is overwritten by the incoming item as a whole.
                HFRoomDatabase.getInstance().messageListDao().update(messageItem);

            } else {
                //比数据库里的消息旧
                dbitem.setUnReadCount(dbitem.getUnReadCount() + 1);
                // The stored content and timestamp are kept, and only title and image come from
                // the incoming item.
                dbitem.title = messageItem.getTitle();
                dbitem.img_id = messageItem.img_id;
                dbitem.img_path = messageItem.img_path;
                HFRoomDatabase.getInstance().messageListDao().update(dbitem);
            }
        } else {

            messageItem.setUnReadCount(1);
            HFRoomDatabase.getInstance().messageListDao().insert(messageItem);

        }

    }

    /**
     * A null or empty contacts list changes nothing. Entries are matched by user id. When the name
     * or image id differs, title and img_id are rewritten and img_path is cleared so that the
     * stale path is not shown. Only changed items are written.
     */
    public synchronized static void updateContactInfo(List<TContact> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        List<TMessageItem> dbMessages = HFRoomDatabase.getInstance().messageListDao().getItems((byte) 1);
        if (dbMessages != null && !dbMessages.isEmpty()) {
            List<TMessageItem> messageItems = new ArrayList<>();
            for (TMessageItem msgItem : dbMessages) {
                for (TContact contact : contacts) {
                    if (msgItem.id == contact.getUser_id()) {
                        if (!contact.getContactName().equals(msgItem.title) ||
                                msgItem.img_id != contact.getUser_img()) {
                            msgItem.title = contact.getContactName();
                            msgItem.img_id = contact.getUser_img();
                            msgItem.img_path = null;
                            messageItems.add(msgItem);
                        }
                    }
                }
            }
            if (!messageItems.isEmpty()) {
                HFRoomDatabase.getInstance().messageListDao().updateAll(messageItems);
            }
        }
    }

    /**
     * groups is taken as the complete set of groups. A null or empty list deletes every group
     * entry. Example: stored entries for groups 5 and 7 with groups = [5] deletes 7, and rewrites
     * 5 only if its name or image changed.
     */
    public synchronized static void updateGroupInfo(List<TGroup> groups) {
        if (groups != null && !groups.isEmpty()) {
            List<TMessageItem> dbMessages = HFRoomDatabase.getInstance().messageListDao().getItems((byte) 2);
            if (dbMessages != null && !dbMessages.isEmpty()) {
                List<TMessageItem> deleteItems = new ArrayList<>();
                List<TMessageItem> updateItems = new ArrayList<>();
                for (TMessageItem msgItem : dbMessages) {
                    boolean exist = false;
                    for (TGroup tGroup : groups) {
                        if (tGroup.getGroup_id() == msgItem.id) {
                            exist = true;
                            if (!tGroup.getGroup_name().equals(msgItem.title) ||
                                    tGroup.getGroup_img() != msgItem.img_id) {
                                msgItem.title = tGroup.getGroup_name();
                                msgItem.img_id = tGroup.getGroup_img();
                                msgItem.img_path = null;
                                updateItems.add(msgItem);
                            }
                        }
                    }
                    // An entry with id 0 is deleted even when a group with id 0 matched it.
                    if (!exist || msgItem.id == 0L) {
                        deleteItems.add(msgItem);
                    }
                }

                if (!deleteItems.isEmpty()) {
                    HFRoomDatabase.getInstance().messageListDao().deleteAll(deleteItems);
                }

                if (!updateItems.isEmpty()) {
                    // Changed items are written back through insertAll, not update.
                    HFRoomDatabase.getInstance().messageListDao().insertAll(updateItems);
                }

            }
        } else {
            HFRoomDatabase.getInstance().messageListDao().deleteByType((byte) 2);
        }

    }

    /**
     * Applies only to private entries, id_type 1. No result reaches the caller.
     */
    public synchronized static void updatePrivateItemTitle(String title, long id) {
        HFRoomDatabase.getInstance().messageListDao().updateTitle((byte) 1, id, title)
                .compose(RoomTransformers.completableTransformer())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Applies only to group entries, id_type 2. No result reaches the caller.
     */
    public synchronized static void updateGroupItemTitle(String title, long id) {
        HFRoomDatabase.getInstance().messageListDao().updateTitle((byte) 2, id, title)
                .compose(RoomTransformers.completableTransformer())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public synchronized static void saveMessageItem(TMessageItem messageItem) {
        HFRoomDatabase.getInstance().messageListDao().insert(messageItem);
    }

    public static Flowable<List<TMessageItem>> getMessageList() {
        return HFRoomDatabase.getInstance().messageListDao().getAllItems();
    }

    public synchronized static void deleteMessageItem(long id, byte id_type) {
        HFRoomDatabase.getInstance().messageListDao().deleteByIdAndType(id, id_type)
                .compose(RoomTransformers.completableTransformer())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * The list entry shows a fixed quit text with msg_view_type 9 and records who left in
     * group_contact_id. Nothing happens when there is no entry.
     */
    public static void markUserQuitGroup(long group_id, byte id_type, long group_contact_id) {
        TMessageItem item = HFRoomDatabase.getInstance().messageListDao().getItem(id_type, group_id);
        if (item != null) {
            item.group_contact_id = group_contact_id;
            item.msg_view_type = 9;
            item.setMessageContent("退出群聊");
            HFRoomDatabase.getInstance().messageListDao().update(item);
        }

    }

    /**
     * Changes the entry only while it still points at the retracted message, checked by
     * msg_id_key. The content becomes the sender's name with msg_view_type 1.
     */
    public synchronized static void updateRetractMessage(long id, byte id_type, String realName, String msgId_key) {
        TMessageItem item = HFRoomDatabase.getInstance().messageListDao().getItem(id_type, id);
        if (item != null && item.msg_id_key.equals(msgId_key)) {
            item.msg_view_type = MsgViewTypeConstant.TEXT;
            item.setMessageContent(realName);
            HFRoomDatabase.getInstance().messageListDao().update(item);
        }

    }

    public synchronized static void removeMessageItem(TMessageItem item) {
        HFRoomDatabase.getInstance().messageListDao().delete(item);
    }

    public synchronized static TMessageItem getMessageItem(byte idType, long id) {
        return HFRoomDatabase.getInstance().messageListDao().getItem(idType, id);
    }

    public static void updateMessageItem(TMessageItem item) {
        HFRoomDatabase.getInstance().messageListDao().update(item);
    }
}
