/*
 * Describes one chat message, sent or received, and can be serialized. It carries the text, file
 * attachment details, WebRTC call state, read and send state, and a recall flag. Its identity is
 * message_id_key, a random UUID that every new instance gets: equals and hashCode use only that
 * key, while isDiff compares every field to tell whether a message with the same key has changed.
 * The constructors and the forward and resend helpers set the timestamp from
 * DateUtils.getUtcTime().
 */
package com.fenvetro.databasemodule.room.entity;

import android.text.TextUtils;

import com.fenvetro.commonmodule.util.DateUtils;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

// 私聊消息
public class TPrivateChatMessage implements Serializable {

    private static final long serialVersionUID = 9102810253095466662L;
    private static final String TAG = "TPrivateChatMessage";

    /**
     * This initializer runs before either constructor body, so each new instance gets a fresh key.
     * On deserialization the stored key is restored instead.
     */
    private String message_id_key = UUID.randomUUID().toString();//消息id唯一值

    private String msg_id;//消息id，可能为空

    private long contact_id;

    public boolean isGroup = false;//是否是群聊(false为私聊)

    public boolean isSelf;//是自己发送的 true/发送的 false/接收到的

    /**
     * Defaults to 1, the same value that setPrivateForward and setPrivateReSend reset it to.
     */
    public byte id_type = 1;

    public boolean is_retract;//是否撤回

    public String contact_name;//撤回提示中显示的名称

    private String text;// 消息内容

    private long timestamp;//消息时间戳

    public boolean is_read;//是否已读

    public int send_state;//发送状态

    public int webrtc_state;//webrtc通话状态

    public byte file_class;//文件类型

    public String file_class_type;//文件类型

    public int size;//文件大小

    public String size_str;//转换后的文件大小

    public String path;//文件位置

    public String headPortraitPath;//头像路径

    public long head_img_id;//头像ID

    private long file_id;//文件id

    private String file_id_key;//文件id

    public int adapterViewType;//消息类型 用于适配器获取视图的id

    public TPrivateChatMessage() {
        timestamp = DateUtils.getUtcTime();
    }

    /**
     * is_read mirrors isSelf, so own messages start read and received ones start unread. Only own
     * messages get a current timestamp and send_state 1. A received message keeps timestamp 0
     * until setTimestamp is called.
     */
    public TPrivateChatMessage(boolean isSelf) {
        this.isSelf = isSelf;
        this.is_read = isSelf;
        if (isSelf)
        {
            timestamp = DateUtils.getUtcTime();
            send_state = 1;
        }
    }

    public void setPrivateForward(long contact_id)
    {
        // A new key makes the forwarded copy a separate message under equals, so it never matches
        // the message it was copied from.
        message_id_key = UUID.randomUUID().toString();
        isGroup = false;
        id_type = 1;
        timestamp = DateUtils.getUtcTime();
        this.contact_id = contact_id;
    }

    /**
     * Unlike setPrivateForward, this keeps message_id_key and contact_id, so the resent message
     * still equals the original. Only its timestamp and its private-chat flags are refreshed.
     */
    public void setPrivateReSend() {
        isGroup = false;
        id_type = 1;
        timestamp = DateUtils.getUtcTime();
    }

    public String getMessage_id_key() {
        return message_id_key==null?"":message_id_key;
    }

    public void setMessage_id_key(String message_id_key) {
        this.message_id_key = message_id_key;
    }

    public String getMsg_id() {
        return msg_id==null?"":msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getText() {
        return text==null?"":text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getFile_id() {
        return file_id;
    }

    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    public String getFile_id_key() {
        return file_id_key==null?"":file_id_key;
    }

    public void setFile_id_key(String file_id_key) {
        this.file_id_key = file_id_key;
    }

    public byte getFile_class() {
        return file_class;
    }

    public void setFile_class(byte file_class) {
        this.file_class = file_class;
    }

    public String getFile_class_type() {
        return file_class_type;
    }

    public void setFile_class_type(String file_class_type) {
        this.file_class_type = file_class_type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSize_str() {
        return size_str==null?"":size_str;
    }

    public void setSize_str(String size_str) {
        this.size_str = size_str;
    }

    public int getSend_state() {
        return send_state;
    }

    public void setSend_state(int send_state) {
        this.send_state = send_state;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public int getWebrtc_state() {
        return webrtc_state;
    }

    public void setWebrtc_state(int webrtc_state) {
        this.webrtc_state = webrtc_state;
    }

    public long getContact_id() {
        return contact_id;
    }

    /**
     * Returns a recall notice, not the name. For own messages it gives "You recalled a message".
     * Otherwise it gives the quoted contact_name followed by "recalled a message", or "The other
     * party recalled a message" when contact_name is null or empty. isSelf takes precedence even
     * when contact_name is set.
     */
    public String getContact_name() {
        if (isSelf)
            return "你撤回了一条消息";
        else if (!TextUtils.isEmpty(contact_name))
            return "\"" + contact_name + "\"撤回了一条消息";
        else return "对方撤回了一条消息";
    }

    public long getHead_img_id() {
        return head_img_id;
    }

    public void setHead_img_id(long head_img_id) {
        this.head_img_id = head_img_id;
    }

    public void setContact_id(long contact_id) {
        this.contact_id = contact_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TPrivateChatMessage that = (TPrivateChatMessage) o;
        // Identity depends on the key alone, so two objects with different text or state are equal
        // if they share message_id_key.
        return Objects.equals(message_id_key, that.message_id_key);
    }

    // 所有字段都相同时返回true
    public boolean isDiff(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TPrivateChatMessage that = (TPrivateChatMessage) o;
        // Reads the raw fields, so a null text and "" differ here even though getText returns ""
        // for both. A message that is equal by key but has any field changed gives false.
        return contact_id == that.contact_id && timestamp == that.timestamp && file_id == that.file_id && size == that.size && file_class == that.file_class && send_state == that.send_state && is_read == that.is_read && webrtc_state == that.webrtc_state && adapterViewType == that.adapterViewType && isSelf == that.isSelf && isGroup == that.isGroup && id_type == that.id_type && is_retract == that.is_retract && head_img_id == that.head_img_id && Objects.equals(message_id_key, that.message_id_key) && Objects.equals(msg_id, that.msg_id) && Objects.equals(text, that.text) && Objects.equals(file_id_key, that.file_id_key) && Objects.equals(size_str, that.size_str) && Objects.equals(file_class_type, that.file_class_type) && Objects.equals(path, that.path) && Objects.equals(headPortraitPath, that.headPortraitPath) && Objects.equals(contact_name, that.contact_name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(message_id_key);
    }

    @Override
    public String toString() {
        return "TPrivateChatMessage{" +
                "message_id_key='" + message_id_key + '\'' +
                ", contact_id=" + contact_id +
                ", msg_id='" + msg_id + '\'' +
                ", text='" + text + '\'' +
                ", isSelf=" + isSelf +
                ", isGroup=" + isGroup +
                ", is_retract=" + is_retract +
                ", contact_name='" + contact_name + '\'' +
                '}';
    }

}
