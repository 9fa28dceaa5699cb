/*
 * Reads and writes private-chat messages through the DAO from the HFRoomDatabase singleton, as
 * static methods with no state of their own. Every write method is synchronized on the class, so
 * inserts, deletes and read-modify-write updates from different threads run one after another;
 * queryContactMessages and queryAll are not synchronized. The single-field updates share one
 * pattern: load the row by its key, change one field, write it back, and do nothing when no row is
 * found. Received messages are matched by socket message id before storing, so a message delivered
 * twice keeps one row.
 */
package com.fenvetro.databasemodule.room.op;

import android.text.TextUtils;
import android.util.Log;

import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.utils.HFRoomDatabase;

import io.reactivex.Flowable;

import java.util.List;

public class TPrivateChatManager {
    private static final String TAG="TPrivateChatManager";
    public static Flowable<List<TPrivateChatMessage>> queryContactMessages(int page, long contactId){
        return HFRoomDatabase.getInstance().privateChatMessageDao().queryContactMessage(page,contactId);
    }

    /**
     * Stores the message only when its contact id is nonzero, so a message with contact id 0 is
     * dropped without any log; false is returned in both cases.
     */
    public static synchronized boolean insertSendMessage(TPrivateChatMessage message){
        if (message.getContact_id() !=0) {
            HFRoomDatabase.getInstance().privateChatMessageDao().insert(message);
        }
        return false;
    }

    /**
     * @return 0:未保存 1:保存，不存在 2:保存，存在
     */
    public static synchronized int insertReceiveMessage(
            TPrivateChatMessage message){
        String socketMsgId = message.getMsg_id();
        // A contact id of 0 means the message is never stored; the code falls through to the log
        // and returns 0.
        if (message.getContact_id() !=0) {

            // A null or empty socket id skips the duplicate lookup, so such messages are always
            // inserted and return 1.
            if (!TextUtils.isEmpty(socketMsgId)){
                TPrivateChatMessage storedMessage =
                        HFRoomDatabase.getInstance().privateChatMessageDao().queryBySocketMsgId(
                                socketMsgId);
                Log.d(TAG, "insertReceiveMessage: 保存 收到 私聊消息");
                // On a match, the stored row's primary key is copied onto the incoming message so
                // the update overwrites that row instead of adding a second one, and 2 is
                // returned.
                if (storedMessage != null){
                    message.setMessage_id_key(storedMessage.getMessage_id_key());
                    update(message);

                    return 2;
                }
            }
            HFRoomDatabase.getInstance().privateChatMessageDao().insert(message);
            return 1;
        }
        Log.d(TAG, "insertReceiveMessage: 未保存 收到 私聊消息 + id="+message.getContact_id()+"msgId="+message.getMsg_id()+"fileKeyid="+message.getFile_id());
        return 0;
    }

    public static synchronized void delete(TPrivateChatMessage... messages){
        HFRoomDatabase.getInstance().privateChatMessageDao().delete(messages);
    }

    /**
     * 根据联系人ID删除本地消息
     *
     * */
    public static synchronized void deleteMessageById(long contactId) {
        // Deletes by first loading every message of the contact and then passing that list to the
        // entity delete, all inside the class lock.
        List<TPrivateChatMessage> messages = HFRoomDatabase.getInstance().privateChatMessageDao().queryMessageByContactId(contactId);
        HFRoomDatabase.getInstance().privateChatMessageDao().delete(messages);
    }

    public static synchronized void updateSendStateSuccess(String messageKey){
        Log.d(TAG, "updateSendStateSuccess: 更新 查询私聊消息");
        TPrivateChatMessage message =
                HFRoomDatabase.getInstance().privateChatMessageDao().queryById(messageKey);
        if (message!=null){
            Log.d(TAG, "updateSendStateSuccess: 更新 查询私聊私聊消息 失败");
            // A send_state of 0 marks a successful send and -1 marks a failure (see
            // updateSendStateFail).
            message.send_state = 0;
            HFRoomDatabase.getInstance().privateChatMessageDao().update(message);
        }
    }

    public static synchronized void updateSendStateFail(String messageKey){
        TPrivateChatMessage message =
                HFRoomDatabase.getInstance().privateChatMessageDao().queryById(messageKey);
        if (message!=null){
            message.send_state = -1;
            HFRoomDatabase.getInstance().privateChatMessageDao().update(message);
        }
    }

    public static synchronized void update(TPrivateChatMessage... messages){
        HFRoomDatabase.getInstance().privateChatMessageDao().update(messages);
    }

    /**
     * Records the local path of a message's file on the row with key msgKeyId; an unknown key
     * changes nothing.
     */
    public static synchronized void updateFile(String msgKeyId, String path){
        TPrivateChatMessage message =
                HFRoomDatabase.getInstance().privateChatMessageDao().queryById(msgKeyId);
        if (message!=null){
            message.path = path;
            HFRoomDatabase.getInstance().privateChatMessageDao().update(message);
        }
    }

    public static synchronized void updateHeadPortrait(String msgKeyId, String path){
        TPrivateChatMessage message =
                HFRoomDatabase.getInstance().privateChatMessageDao().queryById(msgKeyId);
        if (message!=null){
            message.headPortraitPath = path;
            HFRoomDatabase.getInstance().privateChatMessageDao().update(message);
        }
    }
    /**查询发送消息对象的最后一条消息*/
    public static synchronized String queryLastReceiveMsgId(long contactId){
        return HFRoomDatabase.getInstance().privateChatMessageDao().queryLastReceiveMsgId(contactId);
    }

    public static List<TPrivateChatMessage> queryAll() {
        return HFRoomDatabase.getInstance().privateChatMessageDao().queryAll();
    }
}
