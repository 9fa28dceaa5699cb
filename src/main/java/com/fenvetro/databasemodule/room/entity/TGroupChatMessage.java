/*
 * Extends the private chat message with a group id, a name and a file state. Its constructors and
 * setters prepare messages as group messages (isGroup true, some also setting id_type 2) with
 * fresh UUID keys and UTC timestamps where needed. One constructor copies fields from a
 * TPrivateChatMessage. getContact_name is overridden to return retraction notice text chosen from
 * isSelf, isGroup and contact_name. Equality adds group_id and the message key to the parent's
 * check.
 */
package com.fenvetro.databasemodule.room.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.DateUtils;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

/**
 * Description: 群组消息实体
 */
public class TGroupChatMessage extends TPrivateChatMessage implements Serializable {

    private static final long serialVersionUID = 833336173526092590L;

    public int fileState;

    public long group_id;

    public String name;

    // 创建一个空群消息
    public TGroupChatMessage() {
        // A new random key makes every empty group message distinct.
        setMessage_id_key(UUID.randomUUID().toString());
        setTimestamp(DateUtils.getUtcTime());
        // 群消息
        isGroup = true;
    }


    // 创建一个空群消息 (id_type==2)
    public TGroupChatMessage(boolean isSelf) {
        setMessage_id_key(UUID.randomUUID().toString());
        // 群消息
        id_type = 2;
        isGroup = true;
        this.isSelf = isSelf;
        // A message the user sent counts as read; a received one starts unread.
        this.is_read = isSelf;
        // Only outgoing messages are stamped with the current UTC time here; received ones get
        // send_state 0 and presumably take their timestamp from incoming data later.
        if (isSelf) {
            setTimestamp(DateUtils.getUtcTime());
        } else {
            send_state = 0;
        }
    }


    /**
     * 转发群消息
     *
     * @param group_id 群id
     */
    public void setGroupForward(long group_id) {
        this.group_id = group_id;
        // A fresh key and timestamp turn the forwarded message into a new message rather than a
        // second copy of the original.
        setMessage_id_key(UUID.randomUUID().toString());
        setTimestamp(DateUtils.getUtcTime());
        // 群消息
        isGroup = true;
        isSelf = true;
        id_type = 2;

        // 转发的时候修改发送人
        setContact_id(UserAppParams.getUserInfo().getUserId());
    }

    /**
     * Keeps the existing message key, so a resend updates the same message, and only refreshes its
     * time and ownership flags.
     */
    public void setGroupReSend() {
        setTimestamp(DateUtils.getUtcTime());
        // 群消息
        isGroup = true;
        isSelf = true;
        id_type = 2;
    }

    public TGroupChatMessage(TPrivateChatMessage message) {
        // The message key, time and file fields carry over unchanged. group_id stays 0 and name
        // stays null until they are set separately.
        setMessage_id_key(message.getMessage_id_key());
        setContact_id(message.getContact_id());
        setMsg_id(message.getMsg_id());
        setText(message.getText());
        setTimestamp(message.getTimestamp());
        setFile_id(message.getFile_id());
        setFile_id_key(message.getFile_id_key());
        setSize(message.getSize());
        setSize_str(message.getSize_str());
        file_class = message.getFile_class();
        file_class_type = message.getFile_class_type();
        send_state = message.getSend_state();
        is_read = message.isIs_read();
        webrtc_state = message.getWebrtc_state();
        adapterViewType = message.adapterViewType;
        isSelf = message.isSelf;
        isGroup = message.isGroup;
        id_type = message.id_type;
        path = message.path;
        head_img_id = message.head_img_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    @Override
    public String getContact_name() {
        // Checks run in order: own messages first, then a non-empty contact_name quotes that name.
        // Only the empty-name fallback differs between group and private messages.
        if (isSelf) {
            LogUtil.logError("TAG", "getContact_name self: ");
            return "你撤回了一条消息";
        }
        if (isGroup) {
            if (!TextUtils.isEmpty(contact_name)) {
                return "\"" + contact_name + "\"撤回了一条消息";
            }
            LogUtil.logError("TAG", "getContact_name: group");
            return "撤回了一条消息";
        }
        if (!TextUtils.isEmpty(contact_name)) {
            return "\"" + contact_name + "\"撤回了一条消息";
        }
        LogUtil.logError("TAG", "getContact_name other: ");
        return "对方撤回了一条消息";
    }

    @NonNull
    @Override
    public String toString() {
        return "TGroupChatMessage{" +
                "group_id=" + group_id +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", size_str='" + size_str + '\'' +
                ", file_class=" + file_class +
                ", file_class_type='" + file_class_type + '\'' +
                ", send_state=" + send_state +
                ", is_read=" + is_read +
                ", webrtc_state=" + webrtc_state +
                ", adapterViewType=" + adapterViewType +
                ", isSelf=" + isSelf +
                ", isGroup=" + isGroup +
                ", id_type=" + id_type +
                ", path='" + path + '\'' +
                ", is_retract=" + is_retract +
                ", headPortraitPath='" + headPortraitPath + '\'' +
                ", head_img_id=" + head_img_id +
                ", messageid=" + getMessage_id_key() +
                ", contact_name='" + contact_name + '\'' +
                getText() +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) return false;
        // Also requires the parent's equality, so two instances must agree there as well as on
        // group_id and message key.
        if (!super.equals(o)) return false;
        TGroupChatMessage message = (TGroupChatMessage) o;
        // getMessage_id_key() must be non-null here, or this comparison throws.
        return group_id == message.group_id && getMessage_id_key().equals(message.getMessage_id_key());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), group_id);
    }
}
