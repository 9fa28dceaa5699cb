/*
 * Static helpers over the group chat message DAO from the HFRoomDatabase singleton: queries come
 * back as Flowable or Single for the caller to run, and writes run either on the calling thread or
 * as Completables queued through RoomTransformers whose failures are only logged. Rows are found
 * by the local message_id_key or by the msg_id that updateMessageIdAfterSend stores, which
 * saveOrUpdateMessage and deleteReBackMessage look up later. Most methods are static synchronized,
 * but for the queued writes the class lock covers only the subscribing, not the write.
 */
package com.fenvetro.databasemodule.room.manager;

import android.text.TextUtils;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GroupChatMessageRepo {


    /**
     * Returns the DAO's Flowable unsubscribed, so the caller chooses the threads and must dispose
     * of it.
     */
    public static Flowable<List<TGroupChatMessage>> getGroupMessages(long groupId, int scope) {
        return HFRoomDatabase.getInstance().groupChatMessageDao().getMessages(groupId, scope);
    }

    public static Flowable<List<TGroupChatMessage>> getMessagesByGroupAndContact(long groupId, long startTime) {
        return HFRoomDatabase.getInstance().groupChatMessageDao().getMessagesByGroupAndContact(groupId, startTime);
    }

    /**
     * Nothing is written when group_id or contact_id is 0. The insert runs later, so the method
     * returns before the row exists, and the ignored Disposable gives no way to cancel it.
     */
    public synchronized static void saveMessage(TGroupChatMessage message) {
        if (message.group_id == 0 || message.getContact_id() == 0) {
            return;
        }

        HFRoomDatabase.getInstance().groupChatMessageDao().insertCompletable(message)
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
                        // The caller gets no signal that the message was not stored.
                        LogUtil.logError("TAG", "saveMessage insert error: " + e);
                    }
                });
    }


    /**
     * 返回 0：无群组；1：插入；2：更新
     */
    public synchronized static int saveOrUpdateMessage(TGroupChatMessage groupChatMessage) {
        String msg_id = groupChatMessage.getMsg_id();
        // A group_id of 0 returns 0 with no write, whatever msg_id holds. Unlike saveMessage,
        // contact_id is not checked.
        if (groupChatMessage.group_id == 0) {
            return 0;
        }
        // With no msg_id there is nothing to match on, so every such call inserts a new row.
        // Example: group_id 5 with an empty msg_id inserts and returns 1, while group_id 5 with a
        // msg_id already stored updates and returns 2.
        if (TextUtils.isEmpty(msg_id)) {
            HFRoomDatabase.getInstance().groupChatMessageDao().insert(groupChatMessage);
            return 1;
        } else {
            TGroupChatMessage storedMessage = HFRoomDatabase.getInstance().groupChatMessageDao().findByMsgId(msg_id);
            if (storedMessage != null) {
                // Copies the stored row's message_id_key onto the caller's object, changing it in
                // place, so the update is addressed by the key of the row found by msg_id.
                groupChatMessage.setMessage_id_key(storedMessage.getMessage_id_key());
                updateMessages(groupChatMessage);
                return 2;
            } else {
                HFRoomDatabase.getInstance().groupChatMessageDao().insert(groupChatMessage);
                return 1;
            }
        }
    }


    /**
     * Only the creation of the Single is under the class lock. The query runs outside it, when the
     * caller subscribes.
     */
    public synchronized static Single<String> queryUnackedMsgIds(long groupId) {
        return HFRoomDatabase.getInstance().groupChatMessageDao().getMessageIdKey(groupId);
    }

    public synchronized static TGroupChatMessage getMessageById(long groupId) {
        return HFRoomDatabase.getInstance().groupChatMessageDao().getMessageById(groupId);
    }

    public synchronized static TGroupChatMessage findMessageByKey(String message_id_key) {
        return HFRoomDatabase.getInstance().groupChatMessageDao().findMessageByKey(message_id_key);
    }

    /**
     * 插入一条成员退出群聊的消息
     */
    public static void insertQuitMessage(long group_id, long group_contact_id) {
        // The record carries only the group and contact ids and view type -15, with no msg_id for
        // later lookups. The conversation list is marked through MessageListRepo before the
        // synchronous insert, and this method is not synchronized.
        TGroupChatMessage message = new TGroupChatMessage();
        message.setGroup_id(group_id);
        message.setContact_id(group_contact_id);
        message.adapterViewType = -15;
        MessageListRepo.markUserQuitGroup(group_id, (byte) 2, group_contact_id);

        LogUtil.logDebug("TAG", "insertQuitMessage 退出群聊");
        HFRoomDatabase.getInstance().groupChatMessageDao().insert(message);
    }


    public synchronized static TGroupChatMessage deleteReBackMessage(String msg_id) {
        // Returns null with no write when no row has this msg_id. The row is not removed: after
        // MessageListRepo is told, it is flagged is_retract with view type -14 and rewritten in
        // place.
        TGroupChatMessage message = HFRoomDatabase.getInstance().groupChatMessageDao().findByMsgId(msg_id);
        if (message != null) {
            MessageListRepo.updateRetractMessage(message.group_id, (byte) 2, message.getContact_name(), message.getMessage_id_key());
            LogUtil.logDebug("TAG", "deleteReBackMessage 删除 撤回消息");
            message.is_retract = true;
            message.adapterViewType = -14;
            updateMessages(message);
        }
        return message;
    }

    public synchronized static void deleteGroupChatMessage(long group_id) {
        LogUtil.logError("TAG", "deleteGroupChatMessage:删除群聊记录 gorupid = " + group_id);
        HFRoomDatabase.getInstance().groupChatMessageDao().deleteByGroupId(group_id);
    }

    public synchronized static void insertMessages(TGroupChatMessage... messages) {
        HFRoomDatabase.getInstance().groupChatMessageDao().insertAll(messages);
    }

    public synchronized static void deleteMessage(String message_id_key) {
        HFRoomDatabase.getInstance().groupChatMessageDao().deleteMessage(message_id_key);
    }

    public synchronized static void updateMessageIdAfterSend(String message_id_key, String msg_id) {
        // An unknown key changes nothing. Storing msg_id here lets a later saveOrUpdateMessage
        // with the same msg_id update this row and return 2 instead of inserting a copy.
        TGroupChatMessage message = HFRoomDatabase.getInstance().groupChatMessageDao().getMessageByKey(message_id_key);
        if (message != null) {
            message.send_state = 0;
            message.setMsg_id(msg_id);
            HFRoomDatabase.getInstance().groupChatMessageDao().update(message);
        }
    }

    public synchronized static void markSendFailed(String message_id_key) {
        TGroupChatMessage message = HFRoomDatabase.getInstance().groupChatMessageDao().getMessageByKey(message_id_key);
        if (message != null) {
            // -1 marks a failed send, and 0 is what updateMessageIdAfterSend sets after a
            // successful one.
            message.send_state = -1;
            HFRoomDatabase.getInstance().groupChatMessageDao().update(message);
        }
    }

    public synchronized static void updateMessages(TGroupChatMessage... messages) {
        HFRoomDatabase.getInstance().groupChatMessageDao().update(messages);
    }

    public synchronized static void updateFilePath(String message_id_key, TFileInfo fileInfo) {
        // fileInfo must be non-null, because its path and file id are read on the calling thread
        // before the write is queued.
        HFRoomDatabase.getInstance().groupChatMessageDao()
                .updateFilePath(message_id_key, fileInfo.getFile_path(), fileInfo.getFile_id())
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
                        LogUtil.logError("TAG", "updateFilePath error: " + e);
                    }
                });
    }

    public synchronized static void updateHeadPortraitPath(String message_id_key, String headPortraitPath) {
        // This read-modify-write does not interleave with the other synchronized writers here. It
        // can still interleave with the queued Completable writes, which run outside the lock.
        TGroupChatMessage message = HFRoomDatabase.getInstance().groupChatMessageDao().getMessageByKey(message_id_key);
        if (message != null) {
            message.headPortraitPath = headPortraitPath;
            HFRoomDatabase.getInstance().groupChatMessageDao().update(message);
        }
    }


}
