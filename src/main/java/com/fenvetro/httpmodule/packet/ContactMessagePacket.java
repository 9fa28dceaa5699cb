/*
 * Base for one-to-one chat messages on the private-chat channel (msg_type 2) in the Message
 * category (sub_type1 2). Its body starts with a 16-byte prefix: the user id at 0-7 and the
 * timestamp of message creation at 8-15. Subclasses extend this with their own fields from byte
 * 16. Received packets decode the prefix and the event kind lazily from the body and the sub_type
 * codes. Outgoing subclasses build the body first and then call this serialize, which writes the
 * prefix into it before the base Packet serialize runs.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.httpmodule.message.type.ChatEventType;
import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.message.type.MessageChannel;

import java.util.Arrays;

/**
 * 类描述：聊天消息包
 */
public class ContactMessagePacket extends Packet {
    private static final long serialVersionUID = -6220189861108298920L;

    public ChatEventType socketMsgSubType2;

    public MessageCategory socketMsgSubType1;

    // 用户id
    public long user_id;

    // 消息生成的时间戳
    public long timestamp;

    public ContactMessagePacket() {
        // The numeric codes and the enum values set here describe the same channel and category.
        // getSocketMsgSubType1 maps sub_type1 2 back to Message.
        this.socketMsgType = MessageChannel.PrivateChat;
        this.msg_type = 2;
        this.socketMsgSubType1 = MessageCategory.Message;
        this.sub_type1 = 2;
    }

    public ContactMessagePacket(Packet packet) {
        super(packet);
    }

    public long getUserId() {
        // A value of 0 or below counts as unread, so the body is re-parsed on each call until a
        // positive id is found. Arrays.copyOf takes the first 8 bytes.
        if (this.user_id > 0) {
            return this.user_id;
        }
        // 用户id0-8
        if (this.body != null && body.length >= 8) {
            this.user_id = bytesToLong(Arrays.copyOf(body, 8));
        }
        return this.user_id;
    }

    public long getTimestamp() {
        if (this.timestamp > 0) {
            return this.timestamp;
        }
        // 时间戳8-16
        if (this.body != null && body.length >= 16) {
            this.timestamp = bytesToLong(Arrays.copyOfRange(body, 8, 16));
        }
        return this.timestamp;
    }

    public MessageCategory getSocketMsgSubType1() {
        if (this.socketMsgSubType1 != null) {
            return socketMsgSubType1;
        }
        if (this.sub_type1 == 1) {
            socketMsgSubType1 = MessageCategory.Control;
        } else if (this.sub_type1 == 2) {
            socketMsgSubType1 = MessageCategory.Message;
        } else {
            socketMsgSubType1 = MessageCategory.UnKnow;
        }
        return socketMsgSubType1;
    }

    public ChatEventType getSocketMsgSubType2() {
        if (this.socketMsgSubType2 != null) {
            return this.socketMsgSubType2;
        }
        // Event codes are decoded only for the Message category. Odd codes 1, 3, 5 and 7 are the
        // send kinds, and even codes 2, 4, 6 and 8 are the matching receive kinds; for example, 6
        // becomes ContactMessageImageReceive. Any other code, or a Control category, becomes
        // UnKnow and is cached.
        if (MessageCategory.Message == this.getSocketMsgSubType1()) {
            switch (sub_type2) {
                case 1:
                    socketMsgSubType2 = ChatEventType.ContactMessageTextSend;
                    break;
                case 2:
                    socketMsgSubType2 = ChatEventType.ContactMessageTextReceive;
                    break;
                case 3:
                    socketMsgSubType2 = ChatEventType.ContactMessageVoiceSend;
                    break;
                case 4:
                    socketMsgSubType2 = ChatEventType.ContactMessageVoiceReceive;
                    break;
                case 5:
                    socketMsgSubType2 = ChatEventType.ContactMessageImageSend;
                    break;
                case 6:
                    socketMsgSubType2 = ChatEventType.ContactMessageImageReceive;
                    break;
                case 7:
                    socketMsgSubType2 = ChatEventType.ContactMessageFileSend;
                    break;
                case 8:
                    socketMsgSubType2 = ChatEventType.ContactMessageFileReceive;
                    break;
                default:
                    socketMsgSubType2 = ChatEventType.UnKnow;
                    break;
            }
        } else {
            socketMsgSubType2 = ChatEventType.UnKnow;
        }
        return socketMsgSubType2;
    }

    @Override
    public String getMsgId() {
        // Nothing is parsed from the body here; ContactFilePacket and ContactImagePacket override
        // this to read their message id. A missing id is returned as "" without being stored.
        if (this.msg_id != null) {
            return msg_id;
        } else {
            return "";
        }
    }

    @Override
    public byte[] serialize() {
        // 0-8:用户id
        // 8-16:时间戳
        if (this.body != null && this.body.length >= 16) {
            byte[] userIdBytes = longToBytes(user_id);
            System.arraycopy(userIdBytes, 0, body, 0, 8);
            byte[] timestampBytes = longToBytes(timestamp);
            System.arraycopy(timestampBytes, 0, body, 8, 8);
        } else {
            LogUtil.logDebug("ContactMessagePacket", "body 为空值");
        }

        return super.serialize();
    }

}
