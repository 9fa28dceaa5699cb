/*
 * Wraps the private-chat message DAO in static helpers that save, update, delete and query
 * TPrivateChatMessage rows. Most methods are synchronized on the class, so a lookup followed by a
 * write, as in insertReceiveMessage, deleteRetractMessage and the send-state updates, cannot
 * interleave with another such call. The lock does not cover work that runs later, when a returned
 * Flowable or Single is subscribed. Messages are addressed either by the server's msg_id or by the
 * local message_id_key, and saveMessage and insertReceiveMessage refuse messages whose contact_id
 * is 0.
 */
package com.fenvetro.databasemodule.room.manager;

import android.text.TextUtils;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;
import com.fenvetro.databasemodule.room.utils.RoomTransformers;

import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PrivateChatManager {

    /**
     * Returns the DAO's stream unchanged and passes page straight through; no work runs until
     * subscription.
     */
    public static Flowable<List<TPrivateChatMessage>> observeMessages(int page, long contact_id) {
        return HFRoomDatabase.getInstance().privateChatMessageDao().observeMessages(page, contact_id);
    }

    public static Flowable<List<TPrivateChatMessage>> observeMessagesByContact(long startTimestamp, long contactId) {
        return HFRoomDatabase.getInstance().privateChatMessageDao().observeMessagesByContact(startTimestamp, contactId);
    }

    public synchronized static boolean saveMessage(TPrivateChatMessage tPrivateChatMessage) {
        // A contact_id of 0 is rejected without touching the database and reported as false.
        if (tPrivateChatMessage.getContact_id() != 0) {
            HFRoomDatabase.getInstance().privateChatMessageDao().saveMessage(tPrivateChatMessage);
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when contact_id is 0 and nothing is saved, 1 when a new row is saved, and 2 when a
     * row with the same msg_id already existed and was updated instead. A message with an empty
     * msg_id is always saved as new, because it cannot be matched.
     */
    public synchronized static int insertReceiveMessage(TPrivateChatMessage message) {
        String msgId = message.getMsg_id();
        if (message.getContact_id() != 0) {
            if (!TextUtils.isEmpty(msgId)) {
                TPrivateChatMessage oldTMessage = HFRoomDatabase.getInstance().privateChatMessageDao().findMessageByMsgId(msgId);
                LogUtil.logDebug("TPrivateChatManager", "insertReceiveMessage: 保存 收到 私聊消息");
                if (oldTMessage != null) {
                    // Copying the existing row's message_id_key makes the update target that row
                    // instead of adding a second copy.
                    message.setMessage_id_key(oldTMessage.getMessage_id_key());
                    updateMessages(message);
                    return 2;
                } else {
                    HFRoomDatabase.getInstance().privateChatMessageDao().saveMessage(message);
                    return 1;
                }
            } else {
                HFRoomDatabase.getInstance().privateChatMessageDao().saveMessage(message);
                return 1;
            }
        } else {
            LogUtil.logDebug("TPrivateChatManager", "insertReceiveMessage: 未保存 收到 私聊消息 + id=" + message.getContact_id() + "msgId=" + message.getMsg_id() + "fileKeyid=" + message.getFile_id());
            return 0;
        }
    }

    /**
     * Unlike saveMessage, this makes no contact_id check.
     */
    public synchronized static void insertMessages(TPrivateChatMessage... tPrivateChatMessages) {
        HFRoomDatabase.getInstance().privateChatMessageDao().insertMessages(tPrivateChatMessages);
    }

    // 删除消息 (by its local key, message_id_key)
    public synchronized static void deleteMessageByMsgId(String key) {
        HFRoomDatabase.getInstance().privateChatMessageDao().deleteByKey(key);
    }

    public static synchronized TPrivateChatMessage getMessageByMsgId(String msgId) {
        return HFRoomDatabase.getInstance().privateChatMessageDao().getMessageByMsgId(msgId);
    }

    public static synchronized TPrivateChatMessage getMessageById(long contactId) {
        return HFRoomDatabase.getInstance().privateChatMessageDao().getMessageById(contactId);
    }

    /**
     * Finds the message by msg_id and updates its contact's entry through MessageListRepo. It then
     * sets is_retract and adapterViewType -14 on the row and writes it back. Returns the updated
     * message, or null when no row has that msg_id.
     */
    public static synchronized TPrivateChatMessage deleteRetractMessage(String msgId) {
        TPrivateChatMessage message = HFRoomDatabase.getInstance().privateChatMessageDao().findMessageByMsgId(msgId);
        if (message != null) {
            MessageListRepo.updateRetractMessage(message.getContact_id(),
                    (byte) 1, message.getContact_name(), message.getMessage_id_key());
            LogUtil.logDebug("TAG", "deleteReBackMessage 删除 撤回消息");
            message.is_retract = true;
            message.adapterViewType = -14;
            updateMessages(message);
        } else {
            LogUtil.logDebug("TAG", "deleteReBackMessage 删除 撤回消息 == null");
        }
        return message;
    }

    // 删除联系人所有消息
    public synchronized static void deleteMessagesByContact(long contactId) {
        HFRoomDatabase.getInstance().privateChatMessageDao().deleteMessagesByContact(contactId);
    }

    // 清空联系人的聊天记录
    public synchronized static void clearContactMessages(long contactId) {
        // All callbacks are empty, so whether the clear succeeds is not reported to the caller.
        HFRoomDatabase.getInstance().privateChatMessageDao().clearContactMessages(contactId)
                .compose(RoomTransformers.completableTransformer()).subscribe(new CompletableObserver() {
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
     * The row is looked up by its local key (message_id_key), given send state 0, and given the
     * server's msg_id newMsgId. Nothing happens when no row has that key.
     */
    public synchronized static void updateSendStateSuccess(String messageKey, String newMsgId) {
        TPrivateChatMessage message = HFRoomDatabase.getInstance().privateChatMessageDao().queryById(messageKey);
        if (message != null) {
            LogUtil.logDebug("TPrivateChatManager", "updateSendStateSuccess: 更新 查询私聊私聊消息 失败");
            // The send state and msg_id are set on the loaded entity, and updateMessages then
            // writes the whole row back.
            message.send_state = 0;
            message.setMsg_id(newMsgId);
            HFRoomDatabase.getInstance().privateChatMessageDao().updateMessages(message);
        }
    }

    /**
     * Send state -1 marks the send as failed. The row is looked up by its local key
     * (message_id_key), which a later success call uses too.
     */
    public synchronized static void updateSendStateFailed(String messageKey) {
        TPrivateChatMessage message = HFRoomDatabase.getInstance().privateChatMessageDao().queryById(messageKey);
        if (message != null) {
            message.send_state = -1;
            HFRoomDatabase.getInstance().privateChatMessageDao().updateMessages(message);
        }
    }

    public synchronized static void updateMessages(TPrivateChatMessage... tPrivateChatMessages) {
        HFRoomDatabase.getInstance().privateChatMessageDao().updateMessages(tPrivateChatMessages);
    }

    /**
     * Stores only the file path and file id from info on the message with that key; errors are
     * dropped by the empty observer.
     */
    public synchronized static void updateFilePath(String messageKey, TFileInfo info) {
        HFRoomDatabase.getInstance().privateChatMessageDao()
                .updateFilePath(messageKey, info.getFile_path(), info.getFile_id())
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
     * The lock covers only creating the Single; the query runs later, when the Single is
     * subscribed.
     */
    public static synchronized Single<String> queryUnackedMsgIds(long contactId) {
        return HFRoomDatabase.getInstance().privateChatMessageDao().getMessageIdById(contactId);
    }
}
