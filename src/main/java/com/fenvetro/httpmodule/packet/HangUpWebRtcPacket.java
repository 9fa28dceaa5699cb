/*
 * Ends a call: the constructor stores the message id and marks the packet with sub_type2 9, and
 * serialize sends the id's bytes as the whole body. For received packets, getMsgId reads the id
 * lazily from the body.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.ChatEventType;

import java.util.Arrays;

public class HangUpWebRtcPacket extends PrivateChatPacket2 {
    private byte reason;
    private static final long serialVersionUID = -4376292772540474242L;

    public HangUpWebRtcPacket(String msgId) {
        msg_id = msgId;
        sub_type2 = 9;
        socketMsgSubType2 = ChatEventType.HangUpWebRtc;
    }

    @Override
    public byte[] serialize() {
        // A null id leaves body null when the parent's serialize runs.
        body = msg_id == null ? null : msg_id.getBytes();
        return super.serialize();
    }

    @Override
    public String getMsgId() {
        if (msg_id != null) {
            return msg_id;
        }
        // Returns null rather than "" when msg_id is unset and the body is 16 bytes or fewer.
        if (body != null && body.length > 16) {
            byte[] binMsgid = Arrays.copyOfRange(body, 1, body.length);
            msg_id = new String(binMsgid);
        }
        return msg_id;
    }
}
