/*
 * Base for group chat packets. It fixes the channel to group chat and the first sub-type to
 * message, and it parses the shared body header: group id (0-7), user id (8-15) and timestamp
 * (16-23). Getters cache a parsed value once it is above zero. The two sub-type getters turn the
 * raw sub_type1 and sub_type2 codes into enums. serialize writes the group id and timestamp into
 * the first 16 bytes of whatever body a subclass built, then delegates to Packet.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.GroupEventType;
import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.message.type.MessageChannel;

import java.util.Arrays;

public class GroupPacket extends Packet {

    private static final long serialVersionUID = -2954319344377159427L;
    public long group_id;
    public long user_id;
    public long timestamp;
    public MessageCategory socketMsgSubType1;
    public GroupEventType socketMsgSubType2;

    public GroupPacket() {
        initDefaults();
    }

    /**
     * This path does not run initDefaults, so the channel and type values are only what
     * super(packet) sets.
     */
    public GroupPacket(Packet packet) {
        super(packet);
    }

    private void initDefaults() {
        socketMsgType = MessageChannel.GroupChat;
        // The raw code and its enum are set together so the getters and serialization agree.
        msg_type = 0x3;//群聊
        socketMsgSubType1 = MessageCategory.Message;
        sub_type1 = 0x2;//消息
    }

    /**
     * 群ID
     */
    public long getGroupId() {
        if (group_id > 0) {
            return group_id;
        }
        if (body != null && body.length >= 8) {
            group_id = bytesToLong(Arrays.copyOf(body, 8));
        }
        return group_id;
    }

    /**
     * 群消息产生人ID
     */
    public long getUserId() {
        if (user_id > 0) {
            return user_id;
        }
        if (body != null && body.length >= 8) {
            user_id = bytesToLong(Arrays.copyOfRange(body, 8, 16));
        }
        return user_id;
    }

    /**
     * 消息日期
     */
    public long getTimestamp() {
        if (timestamp > 0) {
            return timestamp;
        }
        if (body != null && body.length >= 24) {
            timestamp = bytesToLong(Arrays.copyOfRange(body, 16, 24));
        }
        return timestamp;
    }

    @Override
    public String getMsgId() {
        //msg_id为null时返回空串
        return msg_id == null ? "" : msg_id;
    }

    public MessageCategory getSocketMsgSubType1() {
        if (socketMsgSubType1 != null) {
            return socketMsgSubType1;
        }
        // Only Message lets getSocketMsgSubType2 decode sub_type2; Control and UnKnow make it
        // return UnKnow.
        if (sub_type1 == 0x2) {
            socketMsgSubType1 = MessageCategory.Message;
        } else if (sub_type1 == 0x1) {
            socketMsgSubType1 = MessageCategory.Control;
        } else {
            socketMsgSubType1 = MessageCategory.UnKnow;
        }
        return socketMsgSubType1;
    }

    public GroupEventType getSocketMsgSubType2() {
        if (socketMsgSubType2 != null) {
            return socketMsgSubType2;
        }
        // Example: sub_type1 0x2 with sub_type2 0x6 gives GroupMessageImageReceive, while
        // sub_type2 0x9 gives UnKnow. The result is cached, so changing sub_type2 after this first
        // call has no effect.
        if (MessageCategory.Message == this.getSocketMsgSubType1()) {
            switch (sub_type2) {
                case 0x1:
                    this.socketMsgSubType2 = GroupEventType.GroupMessageTextSend;
                    break;
                case 0x2:
                    this.socketMsgSubType2 = GroupEventType.GroupMessageTextReceive;
                    break;
                case 0x3:
                    this.socketMsgSubType2 = GroupEventType.GroupMessageVoiceSend;
                    break;
                case 0x4:
                    this.socketMsgSubType2 = GroupEventType.GroupMessageVoiceReceive;
                    break;
                case 0x5:
                    this.socketMsgSubType2 = GroupEventType.GroupMessageImageSend;
                    break;
                case 0x6:
                    this.socketMsgSubType2 = GroupEventType.GroupMessageImageReceive;
                    break;
                case 0x7:
                    this.socketMsgSubType2 = GroupEventType.GroupMessageFileSend;
                    break;
                case 0x8:
                    this.socketMsgSubType2 = GroupEventType.GroupMessageFileReceive;
                    break;
                default:
                    this.socketMsgSubType2 = GroupEventType.UnKnow;
                    break;
            }
        } else {
            this.socketMsgSubType2 = GroupEventType.UnKnow;
        }
        return socketMsgSubType2;
    }

    @Override
    public byte[] serialize() {
        // The outgoing header has no user id slot, so the timestamp sits at 8 here while received
        // bodies carry it at 16. A body shorter than 8 or 16 bytes skips the matching field.
        if (body != null) {
            if (body.length >= 8) {
                System.arraycopy(longToBytes(this.group_id), 0, body, 0, 8);
            }
            if (body.length >= 16) {
                System.arraycopy(longToBytes(this.timestamp), 0, body, 8, 8);
            }
        }
        return super.serialize();
    }

}
