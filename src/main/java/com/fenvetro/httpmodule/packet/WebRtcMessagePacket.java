/*
 * Carries WebRTC signalling in a body made of a type byte, a 2-byte message id length, the id
 * bytes, then for type 3 a candidate type byte, and finally the candidate content to the end. The
 * first constructor builds an outgoing message that serialize lays out this way; the copy
 * constructor wraps a received packet whose getters parse the same layout. The type and id length
 * are cached once positive, while getMsgId, getCandidateType and getCandidateContent read the body
 * again on every call.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.ChatEventType;

import java.util.Arrays;

public class WebRtcMessagePacket extends PrivateChatPacket2 {
    private byte msg_type;
    /**
     * Id length in bytes, set by serialize or read from body bytes 1 and 2.
     */
    private short msg_id_length;
    private byte candidate_type;
    private byte[] msg;
    private String candidate_content;
    private static final long serialVersionUID = 3240861407379728981L;

    public WebRtcMessagePacket(int type, String msg_id, int candidate_type, String candidate_content) {
        msg_type = (byte) type;
        this.msg_id = msg_id;
        // message type 3 carries a candidate type byte
        if (msg_type == 3) {
            // Other types leave candidate_type at 0, and serialize writes no byte for it.
            this.candidate_type = (byte) candidate_type;
        }
        this.candidate_content = candidate_content;
        sub_type2 = 11;
        socketMsgSubType2 = ChatEventType.WebRtcMessage;
    }

    @Override
    public byte[] serialize() {
        // Three bytes for the type and length fields; e.g. type 3, id "ab" and content "xyz" give
        // 3 + 2 + 1 + 3 = 9 bytes.
        int length = 3;
        if (msg_id != null) {
            // Measured in default-charset bytes, the same encoding copied below, and cast to
            // short.
            msg_id_length = (short) msg_id.getBytes().length;
            length += msg_id_length;
        }
        if (msg_type == 3) {
            //candidate_type
            length += 1;
        }
        if (candidate_content != null) {
            length += candidate_content.getBytes().length;
        }
        body = new byte[length];
        body[0] = msg_type;
        // msg_id_length is only assigned when msg_id is non-null; a new packet without an id keeps
        // 0, so bytes 1 and 2 hold 0 and the id copy is skipped.
        byte[] msgLenBytes = shortToBytes(msg_id_length);
        System.arraycopy(msgLenBytes, 0, body, 1, 2);
        if (msg_id_length > 0) {
            System.arraycopy(msg_id.getBytes(), 0, body, 3, msg_id_length);
        }
        if (msg_type == 3) {
            // The candidate type sits right after the id, e.g. at index 5 for a 2-byte id, and the
            // content starts one byte later.
            body[3 + msg_id_length] = candidate_type;
            if (candidate_content != null) {
                System.arraycopy(candidate_content.getBytes(), 0, body, 3 + msg_id_length + 1, candidate_content.getBytes().length);
            }
        } else {
            if (candidate_content != null) {
                System.arraycopy(candidate_content.getBytes(), 0, body, 3 + msg_id_length, candidate_content.getBytes().length);
            }
        }
        return super.serialize();
    }


    public WebRtcMessagePacket(PrivateChatPacket2 packet) {
        super(packet);
    }

    @Override
    public byte getMsgType() {
        // A type is cached only when positive; 0 or a negative byte is read again from byte 0 on
        // the next call.
        if (msg_type > 0) {
            return msg_type;
        }
        if (body != null && body.length > 0) {
            msg_type = body[0];
        }
        return msg_type;
    }

    public short getMsgIdLength() {
        if (msg_id_length > 0) {
            return msg_id_length;
        }
        if (body != null && body.length > 2) {
            // Needs at least 3 bytes so that the 2-byte length at offsets 1 and 2 is present.
            msg_id_length = bytesToShort(Arrays.copyOfRange(body, 1, 3));
        }
        return msg_id_length;
    }

    @Override
    public String getMsgId() {
        // There is no early return on msg_id, so a present body is parsed on every call; if the
        // body is too short, the current msg_id, possibly set by the constructor, is kept.
        short msgIdLen = getMsgIdLength();
        if (msgIdLen > 0) {
            if (body != null && body.length >= 3 + msgIdLen) {
                msg_id = new String(Arrays.copyOfRange(body, 3, 3 + msgIdLen));
            }
        }
        return msg_id == null ? "" : msg_id;
    }

    public byte getCandidateType() {
        byte msgType = getMsgType();
        short msgIdLen = getMsgIdLength();
        // -1 marks the absence of a candidate type: any type other than 3, or a body that ends at
        // the id.
        if (msgType == 3) {
            if (body != null && body.length > 3 + msgIdLen) {
                candidate_type = body[3 + msgIdLen];
            } else {
                candidate_type = -1;
            }
        } else {
            candidate_type = -1;
        }
        return candidate_type;
    }

    public String getCandidateContent() {
        byte msgType = getMsgType();
        int msgIdLen = getMsgIdLength();
        // For type 3 the content starts after the candidate byte; types 1 and 2 have no such byte,
        // so it starts right after the id; any other type returns the stored content or "".
        if (msgType == 3) {
            if (body != null && body.length > 3 + msgIdLen + 1) {
                candidate_content = new String(Arrays.copyOfRange(body, 3 + msgIdLen + 1, body.length));
            }
        } else if (msgType == 1 || msgType == 2) {
            if (body != null && body.length > 3 + msgIdLen) {
                candidate_content = new String(Arrays.copyOfRange(body, 3 + msgIdLen, body.length));
            }
        }
        return candidate_content == null ? "" : candidate_content;
    }
}
