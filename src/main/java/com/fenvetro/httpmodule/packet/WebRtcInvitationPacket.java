/*
 * Invites the peer to an audio or video call. The outgoing body is 17 bytes: the call type at byte
 * 0, the user id at 1 to 8 and a UTC timestamp at 9 to 16. Received packets read the call type and
 * user id lazily from the same offsets, while getMsgId takes everything from byte 9 on as the
 * message id string. The underscore-style getters forward to the main getters.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.httpmodule.message.type.ChatEventType;

import java.util.Arrays;

public class WebRtcInvitationPacket extends PrivateChatPacket2 {
    public byte call_type;
    public long user_id;
    public long timestamp;
    private static final long serialVersionUID = 5524890242863384957L;

    public WebRtcInvitationPacket(boolean isVideo,long user_id) {
        // e.g. isVideo true stores 2 and false stores 1.
        call_type = (byte) (isVideo ? 2 : 1);
        this.user_id = user_id;
        timestamp = DateUtils.getUtcTime();
        // sub_type2 and socketMsgSubType2 are assigned after initDefaults, so these values win
        // over anything it sets.
        initDefaults();
        socketMsgSubType2 = ChatEventType.SendWebRtcInvitation;
        sub_type2 = 1;
    }

    @Override
    public byte[] serialize() {
        body = new byte[17];
        body[0] = call_type;
        byte[] userIdByte = longToBytes(user_id);
        byte[] timeByte = longToBytes(timestamp);
        System.arraycopy(userIdByte, 0, body, 1, 8);
        System.arraycopy(timeByte, 0, body, 9, 8);
        return super.serialize();
    }

    public WebRtcInvitationPacket(Packet packet) {
        super(packet);
        // Stamps the current UTC time at construction instead of reading a timestamp from the
        // body.
        timestamp = DateUtils.getUtcTime();
    }

    // call_type: 2 = video, 1 = audio
    public boolean isVideo() {
        // Only a nonzero call_type counts as decoded; e.g. a first byte of 1 gives false, and a
        // zero or missing first byte gives false and is re-read on every call.
        if (call_type != 0) {
            return call_type == 2;
        }
        if (body != null && body.length >= 1) {
            call_type = body[0];
        }
        return call_type == 2;
    }

    public long getUserId() {
        if (user_id > 0) {
            return user_id;
        }
        // Needs 9 bytes for the call type and the 8-byte id; otherwise 0 is returned.
        if (body != null && body.length >= 9) {
            byte[] userIdByte = Arrays.copyOfRange(body, 1, 9);
            user_id = bytesToLong(userIdByte);
        }
        return user_id;
    }

    @Override
    public String getMsgId() {
        if (msg_id != null) {
            return msg_id;
        }
        // Returns null, not "", when msg_id is unset and the body is 9 bytes or fewer.
        if (body != null && body.length > 9) {
            byte[] binMsgid = Arrays.copyOfRange(body, 9, body.length);
            msg_id = new String(binMsgid);
        }
        return msg_id;
    }

    public boolean getIsVideo() {
        return isVideo();
    }

    public long getUser_id() {
        return getUserId();
    }

    public String getMsg_id() {
        return getMsgId();
    }
}
