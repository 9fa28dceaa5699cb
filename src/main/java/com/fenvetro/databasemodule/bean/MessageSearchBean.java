/*
 * Data holder for one chat-record search hit: the contact or group it belongs to, the matched
 * message's keys, text and timestamp, and whether it came from a group chat. Being Serializable,
 * it can be put into an Intent or Bundle extra.
 */
package com.fenvetro.databasemodule.bean;

import java.io.Serializable;

/**
 * 聊天记录搜索结果：联系人信息加上匹配到的那条消息
 */
public class MessageSearchBean implements Serializable {

    /**
     * A fixed serial id keeps serialized copies readable across builds, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2795386409157512961L;

    private long user_id;
    private long user_img;
    private String user_name;
    private String remarks;
    private String message_id_key;
    private String msg_id;
    private String text;
    private long timestamp;
    /**
     * 是否群聊消息
     */
    public boolean isGroup;

    /**
     * Empty constructor, for filling the fields through setters.
     */
    public MessageSearchBean() {
    }

    /**
     * Mind the argument order: remarks comes last, after isGroup, not next to user_name as in the
     * fields. All five String parameters accept each other's values without a compile error.
     */
    public MessageSearchBean(long user_id, long user_img, String user_name, String message_id_key, String msg_id,
                             String text, long timestamp, boolean isGroup, String remarks) {
        this.user_id = user_id;
        this.user_img = user_img;
        this.user_name = user_name;
        this.message_id_key = message_id_key;
        this.msg_id = msg_id;
        this.text = text;
        this.timestamp = timestamp;
        this.isGroup = isGroup;
        this.remarks = remarks;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getUser_img() {
        return user_img;
    }

    public void setUser_img(long user_img) {
        this.user_img = user_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getMessage_id_key() {
        return message_id_key;
    }

    public void setMessage_id_key(String message_id_key) {
        this.message_id_key = message_id_key;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getText() {
        return text;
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
}
