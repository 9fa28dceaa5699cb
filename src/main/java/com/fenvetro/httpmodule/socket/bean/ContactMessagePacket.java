/*
 * Models a private-chat message packet whose body begins with a 16-byte header: an 8-byte user id
 * at offset 0 and an 8-byte timestamp at offset 8. The getters decode a field from body only while
 * it is still zero or null, then cache it in the public field, so a value set before decoding
 * takes precedence over the body. The two subtype getters turn the raw sub_type1 and sub_type2
 * codes into enums, and sub_type2 is interpreted only when sub_type1 means Message. On output,
 * getBodyByteArray writes the cached id and timestamp back into the header before passing the body
 * to the superclass.
 */
package com.fenvetro.httpmodule.socket.bean;

import android.util.Log;

import com.fenvetro.httpmodule.socket.enums.PrivateChatMsgSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;

import java.util.Arrays;

/**
 * 联系人消息
 *  1．文本
 *  2．音频
 *  3．图片
 *  4 文件
 */

public class ContactMessagePacket extends ConfV1Packet {
    private static final String TAG = "ContactMessagePacket";
    private static final  long serialVersionUID = -6220189861108298920L;
//　　子节点
    public long user_id;

    public long timestamp;

    public String msg_id;

    public PrivateChatMsgSubType2 socketMsgSubType2;

    public SocketMsgSubType1 socketMsgSubType1;

    /**
     * Defaults for an outgoing packet: private chat (msg_type 0x2) and the Message subtype
     * (sub_type1 0x2). sub_type2 is left for subclasses to set.
     */
    public ContactMessagePacket(){
        socketMsgType = SocketMsgType.PrivateChat;
        msg_type = 0x2;

        socketMsgSubType1 = SocketMsgSubType1.Message;
        sub_type1 = 0x2;
    }

    /**
     * Copies the shared packet state from conf. The cached fields here stay unset, so the getters
     * decode them from the copied body on first use.
     */
    public ContactMessagePacket(ConfV1Packet conf){
        super(conf);
    }

    public long getUser_id() {
        // Zero means not yet known, so a stored id of 0 is decoded from the body again on every
        // call.
        if(user_id > 0){
            return user_id;
        }
        // A body shorter than 8 bytes leaves user_id at 0 and does not throw.
        if(body != null && body.length >= 8){
            byte[] user_id_byte = Arrays.copyOf(body,8);
            user_id = byteArrayToLong(user_id_byte);
        }
        return user_id;
    }

    public void setSocketMsgSubType2(PrivateChatMsgSubType2 socketMsgSubType2) {
        this.socketMsgSubType2 = socketMsgSubType2;
    }

    public long getTimestamp() {
        if(timestamp > 0){
            return timestamp;
        }
        // Needs the full 16-byte header. A 12-byte body, for example, returns 0 for the timestamp
        // even though the user id in it would decode.
        if(body != null && body.length >= 16){
            byte[] timestamp_byte = Arrays.copyOfRange(body,8,16);
            timestamp = byteArrayToLong(timestamp_byte);
        }
        return timestamp;
    }

    public SocketMsgSubType1 getSocketMsgSubType1() {
        if(socketMsgSubType1 != null){
            return socketMsgSubType1;
        }
        // Codes other than 0x1 and 0x2 are cached as UnKnow, so later calls skip the mapping.
        if(sub_type1 == 0x1){
            socketMsgSubType1 = SocketMsgSubType1.Control;
        }else if(sub_type1 == 0x2){
            socketMsgSubType1 = SocketMsgSubType1.Message;
        }else{
            socketMsgSubType1 = SocketMsgSubType1.UnKnow;
        }
        return socketMsgSubType1;
    }

    public PrivateChatMsgSubType2 getSocketMsgSubType2() {
        if(socketMsgSubType2 != null){
            return socketMsgSubType2;
        }
        // sub_type2 values 1 to 8 pair up as send and receive for text, voice, image and file,
        // with odd values meaning send; for example, 6 gives ContactMessageImageReceive. The
        // result is cached, so changing sub_type2 afterwards has no effect.
        if(SocketMsgSubType1.Message == getSocketMsgSubType1()) {
            switch (sub_type2) {
                case 1:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageTextSend;
                    break;
                case 2:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageTextReceive;
                    break;
                case 3:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageVoiceSend;
                    break;
                case 4:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageVoiceReceive;
                    break;
                case 5:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageImageSend;
                    break;
                case 6:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageImageReceive;
                    break;
                case 7:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageFileSend;
                    break;
                case 8:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageFileReceive;
                    break;
                default:
                    socketMsgSubType2 = PrivateChatMsgSubType2.UnKnow;
            }
        }else{
            socketMsgSubType2 = PrivateChatMsgSubType2.UnKnow;
        }
        return socketMsgSubType2;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_id() {
        // Never returns null, so callers can compare the result without a null check.
        return msg_id == null?"":msg_id;
    }

    @Override
    public byte[] getBodyByteArray() {
        // Only overwrites an existing body of at least 16 bytes, which subclasses allocate before
        // calling this. Bytes from offset 16 onward keep whatever the subclass wrote. A missing or
        // short body is only logged and passed on unchanged.
        if(body != null && body.length >= 16){
            System.arraycopy(longToByteArray(user_id),0,body,0,8);
            System.arraycopy(longToByteArray(timestamp),0,body,8,8);
        }else{
            Log.d(TAG,"body 为空值");
        }
        return super.getBodyByteArray();
    }
}
