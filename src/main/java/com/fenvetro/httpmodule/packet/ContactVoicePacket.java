/*
 * Carries a voice message that refers to a stored file: body offsets 16 to 23 hold the file id,
 * byte 24 the voice length, and bytes from 25 on the message id when received. The constructors
 * that build a packet set sub_type2 to 3; serialize writes a new 25-byte body and hands off to the
 * parent.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.ChatEventType;

import java.util.Arrays;

public class ContactVoicePacket extends ContactMessagePacket {
    public long file_id;
    /**
     * A single signed byte, so lengths above 127 become negative.
     */
    public byte voice_length;
    private static final long serialVersionUID = 9057940922191229806L;

    public ContactVoicePacket() {
        sub_type2 = 3;
    }

    public ContactVoicePacket(ContactMessagePacket packet){
        super(packet);
        this.user_id = packet.getUserId();
        // Uses the getMsgId override below, which returns msg_id if already set and otherwise
        // parses the body bytes from offset 25.
        this.msg_id = getMsgId();
    }

    public ContactVoicePacket(long user_id,long file_id, byte voice_length) {
        this.user_id = user_id;
        this.file_id = file_id;
        this.voice_length = voice_length;
        sub_type2 = 3;
        socketMsgSubType2 = ChatEventType.ContactMessageVoiceSend;
    }

    public long getFileId() {
        if (file_id > 0) {
            return file_id;
        }
        if (body != null && body.length >= 24) {
            // Needs 24 bytes; a shorter body leaves the file id at 0, and 0 or less is re-read on
            // every call.
            file_id = bytesToLong(Arrays.copyOfRange(body, 16, 24));
        }
        return file_id;
    }

    public byte getVoiceLength() {
        if (voice_length > 0) {
            return voice_length;
        }
        if (body != null && body.length >= 25) {
            // A negative stored length fails the > 0 check, so it is read from byte 24 again on
            // each call.
            voice_length = body[24];
        }
        return voice_length;
    }

    @Override
    public String getMsgId() {
        if (msg_id != null) {
            return msg_id;
        }
        if (body != null && body.length > 25) {
            byte[] binMsgId = Arrays.copyOfRange(body, 25, body.length);
            msg_id = new String(binMsgId);
        }
        return msg_id == null ? "" : msg_id;
    }

    @Override
    public byte[] serialize() {
        // Bytes 0 to 15 stay zero and no message id is appended; e.g. file id 7 and length 12 give
        // 25 bytes, with the id's 8 bytes at 16 to 23 and 12 at index 24.
        body = new byte[25];
        System.arraycopy(longToBytes(file_id), 0, body, 16, 8);
        body[24] = voice_length;
        return super.serialize();
    }

    @Override
    public String toString() {
        return "ContactVoicePacket{" +
                "file_id=" + file_id +
                ", voice_length=" + voice_length +
                ", user_id=" + user_id +
                ", msg_id='" + msg_id + '\'' +
                ", localMessageKey='" + localMessageKey + '\'' +
                '}';
    }
}
