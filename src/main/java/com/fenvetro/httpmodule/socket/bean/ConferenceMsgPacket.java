/*
 * Conference text message packet used in both directions. For sending, the two-argument
 * constructor fills the id, text and type codes, and getBodyByteArray writes the 8-byte conference
 * id followed by the message bytes. For a received packet the getters read the body lazily
 * instead: the conference id at 0, the user id at 8 and the text from 16 to the end, each cached
 * after the first read. The type getters choose an enum from the numeric codes the first time they
 * run and cache it.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.ConferenceSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;

import java.util.Arrays;

public class ConferenceMsgPacket extends ConfV1Packet {

    private static final long serialVersionUID = -3973350516996355241L;

    /**
     * Zero means not yet known, in which case getCf_id reads the body.
     */
    public long cf_id;
    public long user_id;
    public String msg;

    /**
     * 构造模板消息
     *
     * @param cf_id 会议 id
     * @param msg   消息内容
     */
    public ConferenceMsgPacket(long cf_id, String msg) {
        init(cf_id, msg);
    }

    /**
     * Sets the enum fields directly as well as the numeric codes, so the type getters return these
     * enums without mapping the codes.
     */
    private void init(long cf_id, String msg) {
        this.cf_id = cf_id;
        this.msg = msg;
        this.msg_type = 4;
        this.socketMsgType = SocketMsgType.Conference;
        this.sub_type1 = 2;
        this.socketMsgSubType1 = SocketMsgSubType1.Message;
        this.sub_type2 = 1;
        this.socketMsgSubType2 = ConferenceSubType2.TextMessage;
    }

    public ConferenceMsgPacket(ConfV1Packet confV1Packet) {
        super(confV1Packet);
    }

    /**
     * Returns a positive id as is; otherwise reads bytes 0 to 7 when the body has at least 8
     * bytes, and else returns the current value.
     */
    public long getCf_id() {
        if(cf_id > 0) {
            return cf_id;
        } else {
            if(body == null) {
                return cf_id;
            }
            if(body.length < 8) {
                return cf_id;
            }
            cf_id = byteArrayToLong(Arrays.copyOf(body, 8));
        }
        return cf_id;
    }

    /**
     * Reads bytes 8 to 15 of a received body; the outgoing body from getBodyByteArray has no user
     * id field.
     */
    public long getUser_id() {
        if(user_id > 0) {
            return user_id;
        } else {
            if(body == null) {
                return user_id;
            }
            if(body.length < 16) {
                return user_id;
            }
            user_id = byteArrayToLong(Arrays.copyOfRange(body, 8, 16));
        }
        return user_id;
    }

    /**
     * The text starts at 16 and runs to the end, decoded with the platform default charset; a body
     * of 16 bytes or fewer gives null.
     */
    public String getMsg() {
        if (msg != null) return msg;
        if (body == null) {
            return msg;
        }
        if (body.length <= 16) {
            return msg;
        }
        msg = new String(Arrays.copyOfRange(body, 16, body.length));
        return msg;
    }

    /**
     * Code 4 maps to Conference and any other code to UnKnow; the result is cached.
     */
    @Override
    public SocketMsgType getSocketMsgType() {
        if(socketMsgType != null) return socketMsgType;
        if (msg_type == 4) {
            socketMsgType = SocketMsgType.Conference;
        } else {
            socketMsgType = SocketMsgType.UnKnow;
        }
        return socketMsgType;
    }

    /**
     * Code 1 maps to Control, 2 to Message, and anything else to UnKnow.
     */
    public SocketMsgSubType1 getSocketMsgSubType1() {
        if(socketMsgSubType1 != null) return socketMsgSubType1;
        if (sub_type1 == 1) {
            socketMsgSubType1 = SocketMsgSubType1.Control;
        } else if (sub_type1 == 2) {
            socketMsgSubType1 =  SocketMsgSubType1.Message;
        } else {
            socketMsgSubType1 = SocketMsgSubType1.UnKnow;
        }
        return socketMsgSubType1;
    }

    /**
     * Code 2 maps to TextMessage, 4 to WebRtcMessage, and anything else to UnKnow.
     */
    public ConferenceSubType2 getSocketMsgSubType2() {
        if(socketMsgSubType2 != null) return socketMsgSubType2;
        if (sub_type2 == 2) {
            socketMsgSubType2 = ConferenceSubType2.TextMessage;
        } else if (sub_type2 == 4) {
            socketMsgSubType2 = ConferenceSubType2.WebRtcMessage;
        } else {
            socketMsgSubType2 = ConferenceSubType2.UnKnow;
        }
        return socketMsgSubType2;
    }

    /**
     * Caches for the enum getters; each stays null until it is first computed or set by init.
     */
    private ConferenceSubType2 socketMsgSubType2;
    private SocketMsgSubType1 socketMsgSubType1;

    /**
     * 获取 消息体 字节数组 并且 保存
     */
    @Override
    public byte[] getBodyByteArray() {
        // The length is 8 plus the encoded message. Example: cf_id 5 and msg "hi" give 10 bytes,
        // with the id in bytes 0 to 7 and the text in bytes 8 and 9. A null message gives only the
        // 8 id bytes. The result replaces body before the parent method runs.
        byte[] msgBytes = null;
        int len = 8;
        if (msg != null) {
            msgBytes = msg.getBytes();
            len += msgBytes.length;
        }
        byte[] bytes = new byte[len];
        byte[] cfIdBytes = longToByteArray(cf_id);
        System.arraycopy(cfIdBytes, 0, bytes, 0, cfIdBytes.length);
        if (len > 8 && msgBytes != null) {
            System.arraycopy(msgBytes, 0, bytes, 8, msgBytes.length);
        }
        this.body = bytes;
        return super.getBodyByteArray();
    }
}
