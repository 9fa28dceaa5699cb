/*
 * Models a group text message. Received bodies carry a two-byte content length at 24, the text
 * from 26 and the message id after the text. getMsg and getMsgId both depend on getMsgLength,
 * because the length must be parsed before either slice can be found. serialize builds an outgoing
 * body with the text right after the 16-byte group-id and timestamp header, with no length field.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.GroupEventType;

import java.util.Arrays;

/**
 * 发送文字到群
 */

public class GroupTextPacket extends GroupPacket {
    private static final long serialVersionUID = -393430156561103436L;
    public String msg; //消息内容
    private short msg_length;//消息内容长度

    public GroupTextPacket(){
        initSubType();
    }

    public GroupTextPacket(Packet packet){
        super(packet);
        // These getters parse from the copied body, so the cached group id and timestamp come from
        // the source packet's bytes.
        this.group_id = getGroupId();
        this.timestamp = this.getTimestamp();
    }

    public GroupTextPacket(long group_id,long user_id,String msg){
        this.group_id = group_id;
        this.user_id = user_id;
        this.msg = msg;
        initSubType();
    }

    private void initSubType(){
        socketMsgSubType2 = GroupEventType.GroupMessageTextSend;
        sub_type2 = 0x1;
    }

    @Override
    public long getGroupId() {
       return super.getGroupId();
    }

    @Override
    public long getUserId() {
        return super.getUserId();
    }

    @Override
    public long getTimestamp() {
        return super.getTimestamp();
    }

    @Override
    public String getMsgId() {
        if(msg_id != null){
            return msg_id;
        }
        int msgLength = getMsgLength();
        // The id starts right after the text, for example at 30 for a 4-byte text, and needs at
        // least one byte there.
        if(body != null && body.length > 26 + msgLength){
            msg_id = new String(Arrays.copyOfRange(body,26+msgLength,body.length));
        }
        return msg_id;
    }

    /**
     * 消息长度
     */
    public short getMsgLength(){
        if(msg_length > 0){
            return msg_length;
        }
        if(body != null && body.length >= 26){
            msg_length = bytesToShort(Arrays.copyOfRange(body,24,26));
        }
        return msg_length;
    }

    /**
     * 消息内容
     */
    public String getMsg() {
        if(msg != null){
            return msg;
        }
        int msgLength = getMsgLength();
        // For example, a length of 4 takes bytes 26-29 and needs a body of at least 30 bytes;
        // otherwise the text stays empty.
        if(msgLength > 0 && body != null && body.length >= 26 + msgLength){
            msg = new String(Arrays.copyOfRange(body,26,26+msgLength));
        }
        return this.msg == null ? "" : msg;
    }

    @Override
    public byte[] serialize() {
        byte[] body;
        if(msg != null){
            byte[] content = msg.getBytes();
            // For "hi" this gives an 18-byte body with the text at 16-17, encoded with the
            // platform default charset.
            body = new byte[16 + content.length];
            System.arraycopy(content,0,body,16,content.length);
        }else{
            body = new byte[16];
        }
        this.body = body;
        return super.serialize();
    }

    @Override
    public String toString() {
        return "GroupTextPacket{" +
                "msg='" + msg + '\'' +
                ", group_id=" + group_id +
                ", user_id=" + user_id +
                ", msg_id='" + msg_id + '\'' +
                ", localMessageKey='" + localMessageKey + '\'' +
                '}';
    }
}
