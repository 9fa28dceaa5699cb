/*
 * Voice message packet. After the 16-byte private-chat header, the body holds an 8-byte file id at
 * offset 16, a one-byte voice length at 24, and a message id from 25 to the end. The getters
 * decode and cache these fields lazily. getBodyByteArray builds a 25-byte body and relies on
 * ContactMessagePacket to write the header.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.PrivateChatMsgSubType2;

import java.util.Arrays;

/**
 * {@link SocketMsgSubType1#Message} 消息
 *      {@link PrivateChatMsgSubType2#ContactMessageVoiceReceive} 接收
 *      {@link PrivateChatMsgSubType2#ContactMessageVoiceSend}    发送 的pb包
 */
public class ContactVoicePacket extends ContactMessagePacket {
    private static final long serialVersionUID = 9057940922191229806L;

    public long file_id;

    public byte voice_length;

    public ContactVoicePacket(){
        // 0x3 is the voice-send code in ContactMessagePacket's sub_type2 mapping.
        sub_type2 = 0x3;
    }

    public ContactVoicePacket(ContactMessagePacket contactMessagePacket){
        super(contactMessagePacket);
        user_id = contactMessagePacket.getUser_id();
        // Decodes the message id from the copied body immediately and caches it.
        msg_id  = getMsg_id();
    }
    public ContactVoicePacket(long contact_id,long file_id,byte voice_length){
        user_id = contact_id;
        this.file_id = file_id;
        this.voice_length = voice_length;

        sub_type2 = 0x3;

        // Sets the cached enum directly, so getSocketMsgSubType2 returns it without consulting
        // sub_type2.
        super.setSocketMsgSubType2(PrivateChatMsgSubType2.ContactMessageVoiceSend);
    }

    public long getFile_id() {
        if(file_id > 0){
            return file_id;
        }
        if(body == null || body.length < 24)
            return file_id;
        byte[] file_id_byte = Arrays.copyOfRange(body,16,24);
        file_id = byteArrayToLong(file_id_byte);
        return file_id;
    }

    public byte getVoice_length() {
        // voice_length is a signed byte, so lengths of 128 or more read as negative and are read
        // from the body again on every call.
        if(voice_length > 0){
            return voice_length;
        }
        if(body == null || body.length < 25)
            return voice_length;

        voice_length = (byte) body[24];
        return voice_length;
    }

    @Override
    public String getMsg_id() {
        if(msg_id != null){
            return msg_id;
        }
        if(body != null && body.length > 25){
            byte[] msg_id_byte = Arrays.copyOfRange(body,25,body.length);
            msg_id = new String(msg_id_byte);
        }
        return msg_id == null? "":msg_id;
    }

    @Override
    public byte[] getBodyByteArray() {
        // 25 bytes covers only the header, file id and length, so msg_id is not written into the
        // outgoing body.
        int size = 25;
        body = new byte[ size];

        System.arraycopy(longToByteArray(file_id), 0, body,16,8);
        body[24] = voice_length;

        return super.getBodyByteArray();
    }

}
