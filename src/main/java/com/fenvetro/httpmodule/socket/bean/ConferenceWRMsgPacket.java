/*
 * Models a conference WebRTC message packet. Its body holds a one-byte message kind, a conference
 * id, a user id and a trailing payload. Received packets are built from a ConfV1Packet and decoded
 * lazily: each getter returns its cached field if set, otherwise it slices body at fixed offsets
 * (1, 9 and 17 with 8-byte longs) and caches the result. Outgoing packets are filled through the
 * public fields and serialised by getBodyByteArray, which rebuilds body from those fields before
 * calling the parent's method. When the kind byte is 3, the payload starts with a candidate_type
 * byte before the text.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.ConferenceSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;

import java.util.Arrays;

public class ConferenceWRMsgPacket extends ConfV1Packet {
    private static final long serialVersionUID = 7820947845120451929L;
    public long cf_id;
    public long user_id;
    public byte msg_wr_type;   // 消息体首字节；为 3 时内容前带一个 candidate_type 字节
    public byte candidate_type;
    public String candidate_content;

    private SocketMsgSubType1 socketMsgSubType1;    // 子类
    private ConferenceSubType2 socketMsgSubType2;   // 子类
    /**
     * Cached slice of body from offset 17 to the end; it is filled on the first getMsgBytes call
     * and is not refreshed if body changes later.
     */
    private byte[] msgBytes;

    /**
     * Presets the numeric type codes 4, 2 and 3 together with their matching enums, so the enum
     * getters return the cached values without decoding.
     */
    public ConferenceWRMsgPacket() {
        this.msg_type = 4;    // 消息类型
        this.socketMsgType = SocketMsgType.Conference;
        this.sub_type1 = 2;   // 消息子类型1
        this.socketMsgSubType1 = SocketMsgSubType1.Message;
        this.sub_type2 = 3; // 消息子类型2
        this.socketMsgSubType2 = ConferenceSubType2.WebRtcMessage;
    }

    public ConferenceWRMsgPacket(ConfV1Packet confV1Packet) {
        super(confV1Packet);
        // Called only for their side effect: they map sub_type1 and sub_type2 to enums and cache
        // them in the fields.
        getSocketMsgSubType1();
        getSocketMsgSubType2();
    }

    public byte getMsg_wr_type() {
        // Only positive values count as cached, so a zero or negative kind byte is re-read from
        // body[0] on every call.
        if (this.msg_wr_type > 0) {
            return msg_wr_type;
        }
        if (body != null && body.length > 0) {
            this.msg_wr_type = body[0];
        }
        return msg_wr_type;
    }

    public long getCf_id() {
        if (this.cf_id > 0) {
            return cf_id;
        }
        // Needs at least 9 bytes: one kind byte plus 8 for cf_id, which occupies body[1..9).
        if (body != null && body.length >= (1 + Long.BYTES)) {
            this.cf_id = byteArrayToLong(Arrays.copyOfRange(body, (1), (1 + Long.BYTES)));
        }
        return cf_id;
    }

    public long getUser_id() {
        if (this.user_id > 0) {
            return user_id;
        }
        // user_id follows cf_id at body[9..17), so 17 bytes are required.
        if (body != null && body.length >= (1 + Long.BYTES * 2)) {
            this.user_id = byteArrayToLong(Arrays.copyOfRange(body, (1 + Long.BYTES), (1 + Long.BYTES * 2)));
        }
        return user_id;
    }

    public byte[] getMsgBytes() {
        if (msgBytes != null) {
            return msgBytes;
        }
        // The check is strictly greater than 17, so an empty payload leaves msgBytes null rather
        // than a zero-length array.
        if (body != null && body.length > (1 + Long.BYTES * 2)) {
            msgBytes = Arrays.copyOfRange(body,
                    (1 + Long.BYTES * 2), body.length);
        }
        return msgBytes;
    }

    public byte getCandidate_type() {
        if (candidate_type > 0) {
            return candidate_type;
        }
        // Reads the first payload byte whatever msg_wr_type is; it only means a candidate type
        // when the kind byte is 3.
        if (getMsgBytes() != null && msgBytes.length > 0) {
            candidate_type = msgBytes[0];
        }
        return candidate_type;
    }

    public String getCandidate_content() {
        if (candidate_content != null) {
            return candidate_content;
        }
        if (getMsgBytes() != null && msgBytes.length > 0) {
            // 类型为 3 时首字节为 candidate_type
            if (getMsg_wr_type() == 3) {
                // new String uses the platform default charset, as does getBytes in
                // getBodyByteArray, so sender and receiver must share that charset.
                candidate_content = new String(Arrays.copyOfRange(msgBytes, 1, msgBytes.length));
            } else {
                candidate_content = new String(Arrays.copyOfRange(msgBytes, 0, msgBytes.length));
            }
        }
        // Returns an empty string instead of null when there is no payload, but leaves the field
        // null so a later body can still be parsed.
        return candidate_content == null ? "" : candidate_content;
    }

    @Override
    public SocketMsgType getSocketMsgType() {
        if (this.socketMsgType != null) {
            return socketMsgType;
        }
        // Only the socketMsgType field is set here; the returned value comes from the parent's
        // getter.
        if (msg_type == 4) {
            socketMsgType = SocketMsgType.Conference;
        } else {
            socketMsgType = SocketMsgType.UnKnow;
        }
        return super.getSocketMsgType();
    }

    public SocketMsgSubType1 getSocketMsgSubType1() {
        if (this.socketMsgSubType1 != null) {
            return socketMsgSubType1;
        }
        // Codes 1 and 2 map to Control and Message; any other code maps to UnKnow, which is then
        // cached like a real value.
        if (sub_type1 == 1) {
            socketMsgSubType1 = SocketMsgSubType1.Control;
        } else if (sub_type1 == 2) {
            socketMsgSubType1 = SocketMsgSubType1.Message;
        } else {
            socketMsgSubType1 = SocketMsgSubType1.UnKnow;
        }
        return socketMsgSubType1;
    }

    public ConferenceSubType2 getSocketMsgSubType2() {
        if (this.socketMsgSubType2 != null) {
            return socketMsgSubType2;
        }
        // Only codes 2 and 3 are recognised here; anything else becomes UnKnow.
        if (sub_type2 == 2) {
            socketMsgSubType2 = ConferenceSubType2.TextMessage;
        } else if (sub_type2 == 3) {
            socketMsgSubType2 = ConferenceSubType2.WebRtcMessage;
        } else {
            socketMsgSubType2 = ConferenceSubType2.UnKnow;
        }
        return socketMsgSubType2;
    }


    @Override
    public byte[] getBodyByteArray() {
        // Serialises from the public fields, not the getters, and rebuilds body on every call.
        // Example: msg_wr_type 3 with candidate_content "abc" gives 1 + 8 + 8 + 1 + 3 = 21 bytes,
        // with candidate_type at index 17 and the text from 18.
        int bodyLength = 1 + Long.BYTES + Long.BYTES;
        if (msg_wr_type == 3) {
            bodyLength += 1;
        }

        byte[] contentBytes = null;
        // A null candidate_content adds no payload, so the body is only the 17-byte header, or 18
        // bytes with the candidate byte.
        if (candidate_content != null) {
            contentBytes = candidate_content.getBytes();
            bodyLength += contentBytes.length;
        }

        byte[] bodyBytes = new byte[bodyLength];
        bodyBytes[0] = msg_wr_type;
        System.arraycopy(longToByteArray(cf_id), 0, bodyBytes, 1, Long.BYTES);
        System.arraycopy(longToByteArray(user_id), 0, bodyBytes, 1 + Long.BYTES, Long.BYTES);

        if (msg_wr_type == 3) {
            bodyBytes[1 + Long.BYTES + Long.BYTES] = candidate_type;
            if (bodyLength > 1 + Long.BYTES + Long.BYTES + 1
                    && contentBytes != null) {
                System.arraycopy(contentBytes, 0, bodyBytes,
                        1 + Long.BYTES + Long.BYTES + 1, contentBytes.length);
            }
        } else {
            if (bodyLength > 1 + Long.BYTES + Long.BYTES
                    && contentBytes != null) {
                System.arraycopy(contentBytes, 0, bodyBytes,
                        1 + Long.BYTES + Long.BYTES, contentBytes.length);
            }
        }
        // Replaces any previously received body, so lazy getters for fields not yet cached will
        // read this rebuilt layout.
        body = bodyBytes;
        return super.getBodyByteArray();
    }

    @Override
    public String toString() {
        // Goes through the getters, so printing a received packet also parses and caches its
        // fields.
        return "ConferenceWRMsgPacket{" +
                "cf_id=" + getCf_id() +
                ", user_id=" + getUser_id() +
                ", msg_wr_type=" + getMsg_wr_type() +
                ", candidate_type=" + getCandidate_type() +
                ", candidate_content='" + getCandidate_content() + '\'' +
                ", socketMsgSubType1=" + getSocketMsgSubType1() +
                ", socketMsgSubType2=" + getSocketMsgSubType2() +
                '}';
    }
}
