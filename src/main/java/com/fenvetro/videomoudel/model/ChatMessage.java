/*
 * Holds one conference chat entry: time, sender, content, and the type byte that
 * ConferenceChatAdapter uses as the view type. The two-argument constructor stamps the current UTC
 * time and marks the message as the user's own. The three-argument constructor keeps the given
 * time and marks it as another member's. The empty constructor leaves type 0, the other-message
 * code.
 */
package com.fenvetro.videomoudel.model;

import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.videomoudel.adapter.ConferenceChatAdapter;

import java.util.Objects;

public class ChatMessage {
    /** 消息时间 */
    public long time;
    /** 发言人 */
    public Contact sender;
    /**
     * 消息类型
     * <p>
     * {@link com.fenvetro.videomoudel.adapter.ConferenceChatAdapter#VIEW_OTHER 0}
     * <p>
     * {@link com.fenvetro.videomoudel.adapter.ConferenceChatAdapter#VIEW_SELF 1}
     * <p>
     * {@link com.fenvetro.videomoudel.adapter.ConferenceChatAdapter#VIEW_TIME -1}
     */
    public byte type;
    /** 消息内容 */
    private String content;

    public ChatMessage(){}

    public ChatMessage(Contact sender, String content){
        this.sender = sender;
        this.content = content;
        this.time = DateUtils.getUtcTime();
        type = ConferenceChatAdapter.VIEW_SELF;
    }

    public ChatMessage(Contact sender, String content, long time){
        this.sender = sender;
        this.content = content;
        this.time = time;
        type = ConferenceChatAdapter.VIEW_OTHER;
    }

    /**
     * A null content reads as "".
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    /**
     * Two messages are equal when their times match and their senders share a contactId; content
     * and type are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatMessage message = (ChatMessage) o;
        return time == message.time && Objects.equals(sender, message.sender);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sender, time);
    }
}
