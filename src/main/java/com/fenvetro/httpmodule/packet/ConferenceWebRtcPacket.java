/*
 * Encodes and decodes WebRTC signalling messages exchanged inside a conference. A body starts with
 * a one-byte WebRTC type, then the conference id (bytes 1-8) and the user id (9-16), followed by a
 * payload. For type 3, the payload begins with one candidate-type byte before the candidate text.
 * Decoding is lazy: each getter reads its slice of the received body once and caches it, and the
 * candidate getters are built on getMsgBytes and getMsgWrType. serialize goes the other way,
 * building the body from the public fields before calling the base serialize.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.message.type.MessageChannel;

import java.util.Arrays;

/**
 * 会议WebRTC消息包
 * <p>
 * 消息包组成
 * <p>
 * Data Byte 0              WebRTC消息类型
 * Data Byte 1-8            会议ID
 * Data Byte 9-16           用户ID
 * Data Byte 17             候选类型，仅WebRTC消息类型为3才有
 * Data Byte 18-17+n        候选信息内容，可选；WebRTC消息类型不为3时从Data Byte 17开始
 */
public class ConferenceWebRtcPacket extends Packet {
    private static final long serialVersionUID = 7820947845120451929L;

    private MessageCategory socketMsgSubType1;

    private ConferenceEventType socketMsgSubType2;

    /**
     * webrtc消息类型
     */
    public byte msg_wr_type;
    /**
     * 会议id
     */
    public long cf_id;
    /**
     * 用户id
     */
    public long user_id;

    /**
     * 消息
     */
    private byte[] msgBytes;
    /**
     * 候选类型
     */
    public byte candidate_type;
    /**
     * 候选信息
     */
    public String candidate_content;

    public ConferenceWebRtcPacket() {
        // The getters below decode sub codes 2 and 3 to Message and WebRtcMessage, which match the
        // enum values set here.
        this.msg_type = 4;
        this.socketMsgType = MessageChannel.Conference;
        this.sub_type1 = 2;
        this.socketMsgSubType1 = MessageCategory.Message;

        this.sub_type2 = 3;
        this.socketMsgSubType2 = ConferenceEventType.WebRtcMessage;
    }

    public ConferenceWebRtcPacket(Packet packet) {
        super(packet);
        // Resolves both sub types right away so the cached enums exist as soon as the packet is
        // built. Each call only fills a field that is still null.
        getSocketMsgSubType1();
        getSocketMsgSubType2();
    }

    /**
     * 获取类型
     */
    public byte getMsgWrType() {
        // A zero or negative byte is treated as unset and re-read from body[0]. Bytes above 127
        // read as negative in Java, so such types are re-read on every call but still return the
        // same value.
        if (this.msg_wr_type > 0) {
            return this.msg_wr_type;
        }
        if (this.body != null && body.length > 0) {
            this.msg_wr_type = body[0];
        }
        return this.msg_wr_type;

    }

    public long getCfId() {
        if (this.cf_id > 0) {
            return this.cf_id;
        }
        // Needs at least 9 bytes: the 1 type byte plus the 8 id bytes.
        if (this.body != null && body.length >= 9) {
            this.cf_id = bytesToLong(Arrays.copyOfRange(body, 1, 9));
        }
        return this.cf_id;
    }

    public long getUserId() {
        if (this.user_id > 0) {
            return this.user_id;
        }
        if (this.body != null && body.length >= 17) {
            this.user_id = bytesToLong(Arrays.copyOfRange(body, 9, 17));
        }
        return this.user_id;
    }

    /**
     * 获取message 内容
     */
    public byte[] getMsgBytes() {
        if (this.msgBytes != null) {
            return this.msgBytes;
        }
        // Everything after the fixed 17-byte header is the payload. With no payload, msgBytes
        // stays null.
        if (this.body != null && body.length > 17) {
            this.msgBytes = Arrays.copyOfRange(body, 17, body.length);
        }
        return this.msgBytes;
    }

    /**
     * 获取候选类型
     */
    public byte getCandidateType() {
        if (this.candidate_type > 0) {
            return this.candidate_type;
        }
        // Reads the first payload byte whatever the WebRTC type is, so for types 1 and 2 it
        // returns the first byte of the candidate text.
        if (getMsgBytes() != null && this.msgBytes.length > 0) {
            //第一位
            this.candidate_type = this.msgBytes[0];
        }
        return this.candidate_type;
    }

    /**
     * 获取候选内容
     */
    public String getCandidateContent() {
        if (this.candidate_content != null) {
            return this.candidate_content;
        }
        if (getMsgBytes() != null && this.msgBytes.length > 0) {
            // 类型大于2时第一位为候选类型
            if (getMsgWrType() > 2) {
                this.candidate_content = new String(Arrays.copyOfRange(msgBytes, 1, msgBytes.length));
            } else
                this.candidate_content = new String(Arrays.copyOfRange(msgBytes, 0, msgBytes.length));
        }
        // An empty string is returned but not cached, so a packet without payload re-checks its
        // body on each call.
        if (null == this.candidate_content) {
            return "";
        }
        return this.candidate_content;
    }

    @Override
    public MessageChannel getSocketMsgType() {
        if (socketMsgType != null) {
            return socketMsgType;
        }
        if (msg_type == 4) {
            socketMsgType = MessageChannel.Conference;
        } else {
            socketMsgType = MessageChannel.UnKnow;
        }
        // The cached channel field is set first, and the base implementation then supplies the
        // returned value.
        return super.getSocketMsgType();
    }

    public MessageCategory getSocketMsgSubType1() {
        if (socketMsgSubType1 != null) {
            return socketMsgSubType1;
        }
        if (sub_type1 == 1) {
            socketMsgSubType1 = MessageCategory.Control;
        } else if (sub_type1 == 2) {
            socketMsgSubType1 = MessageCategory.Message;
        } else {
            socketMsgSubType1 = MessageCategory.UnKnow;
        }
        return socketMsgSubType1;
    }

    public ConferenceEventType getSocketMsgSubType2() {
        if (socketMsgSubType2 != null) {
            return socketMsgSubType2;
        }
        if (sub_type2 == 2) {
            socketMsgSubType2 = ConferenceEventType.TextMessage;
        } else if (sub_type2 == 3 || sub_type2 == 4) {
            socketMsgSubType2 = ConferenceEventType.WebRtcMessage;
        } else {
            socketMsgSubType2 = ConferenceEventType.UnKnow;
        }
        return socketMsgSubType2;
    }

    @Override
    public byte[] serialize() {
        //1+8+8，类型为3时再加1位候选类型
        int length = msg_wr_type == 3 ? 18 : 17;
        byte[] candidateBytes = null;
        //内容
        if (null != candidate_content) {
            // The content is encoded with the platform default charset, and its byte count is
            // added to the length.
            candidateBytes = candidate_content.getBytes();
            length += candidateBytes.length;
        }

        byte[] data = new byte[length];
        data[0] = msg_wr_type;
        byte[] cfIdBytes = longToBytes(cf_id);
        System.arraycopy(cfIdBytes, 0, data, 1, 8);
        byte[] userIdBytes = longToBytes(user_id);
        System.arraycopy(userIdBytes, 0, data, 9, 8);
        if (msg_wr_type == 3) {
            //候选类型
            data[17] = candidate_type;
            if (length > 18 && candidateBytes != null) {
                System.arraycopy(candidateBytes, 0, data, 18, candidateBytes.length);
            }
        } else {
            if (length > 17 && candidateBytes != null) {
                System.arraycopy(candidateBytes, 0, data, 17, candidateBytes.length);
            }
        }
        this.body = data;
        return super.serialize();
    }

    @Override
    public String toString() {
        // Uses the getters rather than the fields, so calling toString on a received packet parses
        // and caches the body values.
        return "ConferenceWRMsgPacket{" +
                "cf_id=" + getCfId() +
                ", user_id=" + getUserId() +
                ", msg_wr_type=" + getMsgWrType() +
                ", candidate_type=" + getCandidateType() +
                ", candidate_content='" + getCandidateContent() + '\'' +
                ", socketMsgSubType1=" + getSocketMsgSubType1() +
                ", socketMsgSubType2=" + getSocketMsgSubType2() +
                '}';
    }
}
