/*
 * Holds one conference chat entry: the sending participant, its text, a timestamp and a view type.
 * Equality and hashing use only the sender and the timestamp, so two entries from one participant
 * with the same timestamp are equal whatever their text.
 */
package com.fenvetro.videomoudel.bean;

import com.fenvetro.commonmodule.util.DateUtils;

import java.util.Objects;

/**
 * @Description: GroupTextMessage-群组文本消息
 */

public class ConfMessage {
    public ConfViewModel contact;
    private String textMessage;
    public long timestamp;
    public byte viewType;//0 图文消息 1操作
    public boolean isSuccess;
    public ConfMessage() {
    }

    /**
     * Takes the timestamp from DateUtils.getUtcTime() and sets viewType 1; the three-argument form
     * keeps the caller's timestamp and sets viewType 0.
     */
    public ConfMessage(ConfViewModel contact, String textMessage) {
        this.contact = contact;
        this.textMessage = textMessage;
        this.timestamp = DateUtils.getUtcTime();
        this.viewType = 1;
    }

    public ConfMessage(ConfViewModel contact, String textMessage, long timestamp) {
        this.contact = contact;
        this.textMessage = textMessage;
        this.timestamp = timestamp;
        this.viewType = 0;
    }

    public String getTextMessage() {
        // Returns an empty string instead of null, so callers can show the text without a null
        // check.
        return textMessage == null ? "" : textMessage;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ConfMessage message = (ConfMessage) obj;
        return timestamp == message.timestamp && Objects.equals(contact, message.contact);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contact, timestamp);
    }
}
