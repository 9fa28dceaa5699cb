/*
 * Builds and reads conference text messages carried in a packet body. Outgoing packets come from
 * the (long, String) constructor, which sets the channel codes. serialize then lays out the body
 * and calls the base serialize. Incoming packets wrap an existing Packet, and their user id and
 * text are decoded from its body on first access and cached in the public fields.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.message.type.MessageChannel;

import java.util.Arrays;

/**
 * 类描述： 会议消息包
 */
public class ConferenceTextPacket extends Packet {
    private static final long serialVersionUID = -3973350516996355241L;

    private MessageCategory socketMsgSubType1;

    private ConferenceEventType socketMsgSubType2;

    public long cf_id;// 会议id
    public long user_id;// 用户id
    public String msg;// 消息

    public ConferenceTextPacket(long cfId, String msg) {
        setFields(cfId, msg);
    }

    private void setFields(long cfId, String msg) {
        this.cf_id = cfId;
        this.msg = msg;
        // The numeric codes and the enum values set beside them describe the same kind of packet
        // twice. getSocketMsgType maps msg_type 4 back to Conference, so changing one form without
        // the other makes them disagree.
        this.msg_type = 4;
        this.socketMsgType = MessageChannel.Conference;
        this.sub_type1 = 2;
        this.socketMsgSubType1 = MessageCategory.Message;
        this.sub_type2 = 1;
        this.socketMsgSubType2 = ConferenceEventType.TextMessage;
    }

    public ConferenceTextPacket(Packet packet) {
        super(packet);
    }

    public long getUserId() {
        // A value of 0 or below counts as not yet read, so the body is parsed again on each call
        // until a positive id is found.
        if (this.user_id > 0) {
            return this.user_id;
        }
        // 用户id8-16
        if (this.body != null && this.body.length >= 16) {
            this.user_id = bytesToLong(Arrays.copyOfRange(body, 8, 16));
        }
        return this.user_id;
    }

    public String getMsg() {
        if (null != this.msg) {
            return this.msg;
        }
        // Bytes 16 to the end are the text, decoded with the platform default charset. A body of
        // 16 bytes or fewer leaves msg null, and null is returned.
        if (null != body && body.length > 16) {
            //解析信息
            this.msg = new String(Arrays.copyOfRange(body, 16, body.length));
        }
        return this.msg;
    }

    @Override
    public MessageChannel getSocketMsgType() {
        if (socketMsgType != null) {
            return socketMsgType;
        }
        if (msg_type == 4) {
            socketMsgType = MessageChannel.Conference;
        } else
            socketMsgType = MessageChannel.UnKnow;
        return socketMsgType;
    }

    @Override
    public byte[] serialize() {
        byte[] msgBytes = null;
        // The 8 bytes of the conference id come first. For example, cf_id 7 with msg "hi" gives a
        // 10-byte body, with the id at 0-7 and the text at 8-9. The text is encoded with the
        // platform default charset.
        int length = 8;
        //消息内容
        if (msg != null) {
            msgBytes = msg.getBytes();
            length += msgBytes.length;
        }
        byte[] data = new byte[length];

        //会议ID 0-8
        byte[] cfIdBytes = longToBytes(cf_id);
        System.arraycopy(cfIdBytes, 0, data, 0, 8);
        if (length > 8 && msgBytes != null) {
            System.arraycopy(msgBytes, 0, data, 8, msgBytes.length);
        }
        // Stores the built body on the packet, replacing any body received earlier, then returns
        // the base serialization.
        this.body = data;
        return super.serialize();
    }
}
