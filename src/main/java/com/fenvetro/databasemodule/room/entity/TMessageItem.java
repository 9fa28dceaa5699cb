/*
 * Holds one row of a conversation list: the peer or group's id and type, the title, the last
 * message text, the unread count, the avatar path and img_id, the send state, the view type, and
 * both a raw timestamp and a preformatted time string. The getters for title, time and
 * messageContent turn null into "", but the fields themselves may stay null. equals compares most
 * fields, while hashCode uses only id and id_type, so equal items always hash alike.
 */
package com.fenvetro.databasemodule.room.entity;

import java.util.Objects;

public class TMessageItem {

    private int unReadCount;

    public String img_path;//头像本地路径

    public long id;

    public byte id_type;//1 个人

    public String title;

    public int sendState;

    public int msg_view_type;//视图类型

    private String messageContent;

    private long timestamp;

    public String msg_id_key;

    public long img_id;//头像img_id


    /**
     * The group contact id and name are not read by equals, hashCode or toString. Two items that
     * differ only here compare equal.
     */
    public long group_contact_id;

    public String groupContactName;

    private String time;

    public String getGroupContactName() {
        return groupContactName;
    }

    public void setGroupContactName(String groupContactName) {
        this.groupContactName = groupContactName;
    }

    public long getGroupContactid() {
        return group_contact_id;
    }

    public void setGroupContactid(long groupContactid) {
        this.group_contact_id = groupContactid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getImg_id() {
        return img_id;
    }

    public void setImg_id(long img_id) {
        this.img_id = img_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Named type_id, but reads and writes the id_type field.
     */
    public byte getType_id() {
        return id_type;
    }

    public void setType_id(byte type_id) {
        this.id_type = type_id;
    }

    public String getTitle() {
        // Returns "" for a null title so callers need no null check. equals still compares the raw
        // field, so a null title and a "" title are not equal.
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time==null?"":time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getMsg_view_type() {
        return msg_view_type;
    }

    public void setMsg_view_type(int msg_view_type) {
        this.msg_view_type = msg_view_type;
    }

    public String getMessageContent() {
        return messageContent==null?"":messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TMessageItem that = (TMessageItem) o;
        // Compares every field except group_contact_id and groupContactName. Strings go through
        // Objects.equals, so two nulls match.
        return id == that.id &&
                id_type == that.id_type &&
                sendState == that.sendState &&
                msg_view_type == that.msg_view_type &&
                unReadCount == that.unReadCount &&
                timestamp == that.timestamp &&
                img_id == that.img_id &&
                Objects.equals(img_path, that.img_path) &&
                Objects.equals(title, that.title) &&
                Objects.equals(messageContent, that.messageContent) &&
                Objects.equals(msg_id_key, that.msg_id_key) &&
                Objects.equals(time, that.time);
    }

    @Override
    public int hashCode() {
        // Uses only id and id_type, and equals checks both, so equal items always give the same
        // hash. Two items for one conversation with changed content share a hash but are not
        // equal.
        return Objects.hash(id,id_type);
    }

    @Override
    public String toString() {
        return "TMessageItem{" +
                "img_path='" + img_path + '\'' +
                ", id=" + id +
                ", id_type=" + id_type +
                ", title='" + title + '\'' +
                ", sendState=" + sendState +
                ", msg_view_type=" + msg_view_type +
                ", messageContent='" + messageContent + '\'' +
                ", unReadCount=" + unReadCount +
                ", timestamp=" + timestamp +
                ", msg_id_key='" + msg_id_key + '\'' +
                ", img_id=" + img_id +
                ", time='" + time + '\'' +
                '}';
    }
}
