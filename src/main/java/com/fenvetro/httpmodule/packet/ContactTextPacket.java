/*
 * Holds a private-chat text message whose received body carries the text length as a 2-byte short
 * at offset 16, the text from offset 18, and the message id in the remaining bytes. Getters decode
 * lazily and cache into fields, treating 0 or null as not yet read. serialize builds a new body
 * with the text starting at offset 16 and then delegates to the parent's serialize. The no-arg and
 * text constructors call initDefaults to mark the packet as a Message in the PrivateChat channel.
 */
package com.fenvetro.httpmodule.packet;

import android.text.TextUtils;

import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.message.type.MessageChannel;

import java.util.Arrays;

public class ContactTextPacket extends ContactMessagePacket {
    public String text;
    /**
     * Text length in bytes; 0 means not yet read from the body.
     */
    private short msg_length;
    private static final long serialVersionUID = -2182032032225323978L;

    public ContactTextPacket() {
        initDefaults();
    }

    public ContactTextPacket(ContactMessagePacket packet){
        super(packet);
        // Copies the header values through the source's getters, so they are decoded from its body
        // before being stored here.
        this.user_id = packet.getUserId();
        this.timestamp = packet.getTimestamp();
        this.socketMsgSubType1 = packet.getSocketMsgSubType1();
        this.socketMsgSubType2 = packet.getSocketMsgSubType2();
    }

    public ContactTextPacket(String text,long user_id){
        this.text = text;
        this.user_id = user_id;
        initDefaults();
    }

    private void initDefaults(){
        // The raw codes and the cached enum fields are set together so that both views of the
        // packet agree.
        sub_type1 = 2;
        socketMsgSubType1 = MessageCategory.Message;
        sub_type2 = 1;
        socketMsgType = MessageChannel.PrivateChat;
    }

    public short getMsgLength(){
        if (msg_length > 0){
            return msg_length;
        }
        if (body != null && body.length >= 18){
            byte[] lengthBytes = Arrays.copyOfRange(body, 16, 18);
            msg_length = bytesToShort(lengthBytes);
        }
        return msg_length;
    }

    public String getText() {
        if (text != null) {
            return text;
        }
        short length = getMsgLength();
        // The body must hold the whole text: e.g. a length of 5 needs at least 23 bytes; a shorter
        // body leaves text null, so "" is returned and a later call tries again.
        if (length > 0 && body != null && body.length >= 18 + length) {
            byte[] text = Arrays.copyOfRange(body,18,18 + length);
            // new String(byte[]) decodes with the platform default charset.
            this.text = new String(text);
        }
        return this.text == null ? "" : this.text;
    }

    @Override
    public String getMsgId() {
        if (msg_id != null) {
            return msg_id;
        }
        short length = getMsgLength();
        // Requires bytes past the text end: with length 5, a 23-byte body has no id, while a
        // 30-byte body yields bytes 23 to 29 as a 7-byte id.
        if (length > 0 && body != null && body.length > 18 + length) {
            byte[] msgIdBytes = Arrays.copyOfRange(body, 18 + length, body.length);
            msg_id = new String(msgIdBytes);
        }
        return msg_id == null ? "" : msg_id;
    }

    @Override
    public byte[] serialize() {
        // Offsets 0 to 15 stay zero and the text bytes follow at 16 with no length prefix written,
        // so "hi" gives an 18-byte body.
        int length = 16;
        // TextUtils.isEmpty treats null and "" alike, so a null text yields a 16-byte zero body
        // instead of an exception.
        if (!TextUtils.isEmpty(text)) {
            length += text.getBytes().length;
        }
        byte[] contactTextPacketBodyBytes = new byte[length];
        if (length > 16){
            System.arraycopy(text.getBytes(), 0, contactTextPacketBodyBytes, 16, text.getBytes().length);
        }
        // body is replaced before the parent's serialize runs, so the parent sees this new body.
        body = contactTextPacketBodyBytes;
        return super.serialize();
    }

    @Override
    public String toString() {
        return "ContactTextPacket{" +
                "text='" + text + '\'' +
                ", user_id=" + user_id +
                ", msg_id='" + msg_id + '\'' +
                ", localMessageKey='" + localMessageKey + '\'' +
                ", msg_type='" + getMsgType() + '\'' +
                ", sub_type1='" + getSubType1() + '\'' +
                ", sub_type2='" + getSubType2() + '\'' +
                '}';
    }

    public String getMsg() {
        return getText();
    }
}
