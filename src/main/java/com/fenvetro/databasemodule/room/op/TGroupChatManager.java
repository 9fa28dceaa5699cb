/*
 * Static helpers for group chat message rows through groupChatMessageDao. Messages the user sends
 * are stored by insertSendMessage. Received ones go through insertUnReadMessage, which matches on
 * the socket message id so a message seen twice updates its row instead of adding another. The
 * later changes to send state, file path and head portrait each load a row by message key, change
 * one field and write it back. All methods except queryContactMessages are static synchronized, so
 * these read-then-write steps do not interleave with each other.
 */
package com.fenvetro.databasemodule.room.op;

import android.text.TextUtils;

import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import io.reactivex.Flowable;

import java.util.List;

public class TGroupChatManager {

    /**
     * The page number goes to the DAO unchanged; how it maps to rows is set by that query.
     */
    public static Flowable<List<TGroupChatMessage>> queryContactMessages(long groupId, int page) {
        return HFRoomDatabase.getInstance().groupChatMessageDao().queryGroupMessage(groupId, page);
    }

    public static synchronized boolean insertSendMessage(TGroupChatMessage mesRecord) {
        // Both the group id and the contact id must be nonzero; otherwise nothing is written and
        // false is returned.
        if (mesRecord.group_id != 0 && mesRecord.getContact_id() != 0) {
            HFRoomDatabase.getInstance().groupChatMessageDao().insert(mesRecord);
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when group_id is 0 and nothing was written, 1 when a new row was inserted, and 2
     * when an existing row with the same msg_id was updated.
     */
    public static synchronized int insertUnReadMessage(TGroupChatMessage mesRecord) {
        String socketMsgId = mesRecord.getMsg_id();
        if (mesRecord.group_id != 0) {
            if (!TextUtils.isEmpty(socketMsgId)) {
                TGroupChatMessage tGroupChatRecord = HFRoomDatabase.getInstance().groupChatMessageDao().queryBySocketMsgId(socketMsgId);
                if (tGroupChatRecord != null) {
                    // Copies the stored row's message key onto the incoming record, so the update
                    // carries the same key as the stored row.
                    mesRecord.setMessage_id_key(tGroupChatRecord.getMessage_id_key());
                    update(mesRecord);
                    return 2;
                } else {
                    HFRoomDatabase.getInstance().groupChatMessageDao().insert(mesRecord);
                    return 1;
                }
            } else {
                // Without a msg_id there is nothing to match on, so the record is always inserted.
                HFRoomDatabase.getInstance().groupChatMessageDao().insert(mesRecord);
                return 1;
            }
        }
        return 0;
    }

    public synchronized static String queryLastReceiveMsgId(long groupId) {
        return HFRoomDatabase.getInstance().groupChatMessageDao().queryLastReceiveMsgId(groupId);
    }

    public synchronized static void deleteGroupChatMessage(long group_id) {
        // Loads all messages of the group and deletes them as one batch, skipping the delete when
        // none exist.
        List<TGroupChatMessage> deleteMsg = HFRoomDatabase.getInstance().groupChatMessageDao().queryGroupChatMessage(group_id);
        if (deleteMsg != null && !deleteMsg.isEmpty())
            HFRoomDatabase.getInstance().groupChatMessageDao().delete(deleteMsg);
    }

    public synchronized static void delete(TGroupChatMessage... messages) {
        HFRoomDatabase.getInstance().groupChatMessageDao().delete(messages);
    }

    public synchronized static void updateSendStateSuccess(String messageKey) {
        TGroupChatMessage message = HFRoomDatabase.getInstance().groupChatMessageDao().queryById(messageKey);
        if (message != null) {
            // send_state 0 marks a successful send; updateSendStateFail writes -1 instead.
            message.send_state = 0;
            HFRoomDatabase.getInstance().groupChatMessageDao().update(message);
        }
    }

    public synchronized static void updateSendStateFail(String messageKey) {
        TGroupChatMessage message = HFRoomDatabase.getInstance().groupChatMessageDao().queryById(messageKey);
        if (message != null) {
            message.send_state = -1;
            HFRoomDatabase.getInstance().groupChatMessageDao().update(message);
        }
    }

    public synchronized static void update(TGroupChatMessage... messages) {
        HFRoomDatabase.getInstance().groupChatMessageDao().update(messages);
    }

    public synchronized static void updateFile(String mesKeyId, String path) {
        TGroupChatMessage message = HFRoomDatabase.getInstance().groupChatMessageDao().queryById(mesKeyId);
        if (message != null) {
            // Stores the given path on the message; a missing message key leaves everything
            // unchanged.
            message.path = path;
            HFRoomDatabase.getInstance().groupChatMessageDao().update(message);
        }
    }

    public synchronized static void updateHeadPortrait(String mesKeyId, String headPortrait) {
        TGroupChatMessage message = HFRoomDatabase.getInstance().groupChatMessageDao().queryById(mesKeyId);
        if (message != null) {
            message.headPortraitPath = headPortrait;
            HFRoomDatabase.getInstance().groupChatMessageDao().update(message);
        }
    }

    public synchronized static List<TGroupChatMessage> queryAll() {
        return HFRoomDatabase.getInstance().groupChatMessageDao().queryAll();
    }


}
