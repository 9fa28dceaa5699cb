/*
 * Text message packet built on the private-chat header. After the 16-byte id and timestamp come a
 * 2-byte length at offset 16, the text bytes, and then a message id that fills the rest of the
 * body. Reading decodes these fields lazily from body and caches them. Writing builds a fresh body
 * of header plus text and lets ContactMessagePacket fill in the header.
 */
package com.fenvetro.httpmodule.socket.bean;

import android.text.TextUtils;

import com.fenvetro.httpmodule.socket.enums.PrivateChatMsgSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;

import java.util.Arrays;

/**
 * {@link SocketMsgSubType1#Message} 消息
 *      {@link PrivateChatMsgSubType2#ContactMessageTextReceive} 接收,
 *      {@link PrivateChatMsgSubType2#ContactMessageTextSend}     发送 的 PB 包
 */
public class ContactTextPacket extends ContactMessagePacket {
    private static final long serialVersionUID = -2182032032225323978L;

    private short msg_length;

    public String text;

    public ContactTextPacket(){
        init();
    }

    /**
     * Decodes the id, timestamp and both subtypes from the source packet right away, so the new
     * packet starts with them cached.
     */
    public ContactTextPacket(ContactMessagePacket contactMessagePacket) {
        super(contactMessagePacket);
        user_id = contactMessagePacket.getUser_id();
        timestamp = contactMessagePacket.getTimestamp();

        socketMsgSubType1 = contactMessagePacket.getSocketMsgSubType1();
        socketMsgSubType2 = contactMessagePacket.getSocketMsgSubType2();
    }

    public ContactTextPacket(String text, long contact_id) {
        this.text = text;
        this.user_id = contact_id;
        init();
    }

    /**
     * sub_type2 0x1 maps to ContactMessageTextSend in the parent's mapping.
     */
    private void init(){
        sub_type1 = 0x2;
        socketMsgSubType1 = SocketMsgSubType1.Message;
        sub_type2 = 0x1;
        socketMsgType = SocketMsgType.PrivateChat;
    }

    public void setSocketMsgSubType2(PrivateChatMsgSubType2 socketMsgSubType2) {
        super.setSocketMsgSubType2(socketMsgSubType2);
    }

    public short getMsg_length() {
        // Returns 0 when the body is shorter than 18 bytes, which makes getText and getMsg_id
        // return empty strings.
        if(msg_length > 0)
            return msg_length;
        if(body == null || body.length < 18)
            return msg_length;
        byte[] msg_length_byte = Arrays.copyOfRange(body,16,18);
        msg_length = byteArrayToShort(msg_length_byte);

        return msg_length;
    }

    public String getText() {
        if(text != null){
            return text;
        }
        int msg_length = getMsg_length();
        if(msg_length > 0){
            // With a length of 5 the text is bytes 18 to 22, and a body under 23 bytes leaves text
            // unset.
            if(body != null && body.length >= (18 + msg_length)){
                byte[] text_byte = Arrays.copyOfRange(body,18,(18 + msg_length));
                text = new String(text_byte);
            }
        }
        return text == null? "":text;
    }

    @Override
    public String getMsg_id() {
        if(msg_id != null){
            return msg_id;
        }
        int msg_length = getMsg_length();
        if(msg_length > 0){
            // The comparison is strictly greater, so a body that ends right after the text has no
            // id and yields "".
            if(body != null && body.length > (18 + msg_length)){
                byte[] msg_id_byte = Arrays.copyOfRange(body,(18 + msg_length),body.length );
                msg_id = new String(msg_id_byte);
            }
        }
        return msg_id == null? "":msg_id;
    }

    @Override
    public byte[] getBodyByteArray() {
        // The body is rebuilt as 16 header bytes followed directly by the text. For example, "hi"
        // gives an 18-byte body with the text at offsets 16 and 17. getBytes uses the platform
        // default charset, as does new String when reading.
        int size = 16;
        if(!TextUtils.isEmpty(text))
            size += text.getBytes().length;

        body = new byte[size];

        if(size > 16)
            System.arraycopy(text.getBytes(),0, body,16,text.getBytes().length);

        return super.getBodyByteArray();
    }
}
