/*
 * Models a group voice message. Received bodies hold the voice file id at 24, a one-byte duration
 * at 32 and the message id from 33 to the end, each cached once parsed. serialize builds a 25-byte
 * body (file id at 16, duration at 24) and lets GroupPacket add the group id and timestamp.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.GroupEventType;

import java.util.Arrays;

/**
 * 发送语音到群
 */
public class GroupSpeechPacket extends GroupPacket {
    private static final long serialVersionUID = 3226391258324018781L;
    public long file_id;      //语音文件id
    public byte voice_length; //语音时长

    public GroupSpeechPacket(){
        socketMsgSubType2 = GroupEventType.GroupMessageVoiceSend;
        sub_type2 = 3;
    }

    public GroupSpeechPacket(long group_id,long file_id,byte voice_length){
        this.group_id = group_id;
        this.file_id = file_id;
        this.voice_length = voice_length;
        socketMsgSubType2 = GroupEventType.GroupMessageVoiceSend;
        sub_type2 = 3;
    }

    public GroupSpeechPacket(GroupPacket packet){
        super(packet);
        this.group_id = packet.getGroupId();
        this.timestamp = packet.getTimestamp();
        this.user_id = packet.getUserId();
        // This calls this class's getMsgId, which parses the id from the body bytes after 33 when
        // msg_id is still null.
        this.msg_id = getMsgId();
    }

    public long getFileId(){
        if(file_id > 0){
            return file_id;
        }
        if(body != null && body.length >= 32){
            file_id = bytesToLong(Arrays.copyOfRange(body,24,32));
        }
        return file_id;
    }

    public byte getVoiceLength(){
        if(voice_length > 0){
            return voice_length;
        }
        if(body != null && body.length > 32){
            // The duration is a single signed byte, so a stored value above 127 reads as negative
            // and is parsed again on each call.
            voice_length = body[32];
        }
        return voice_length;
    }

    @Override
    public String getMsgId() {
        if(msg_id != null){
            return msg_id;
        }
        if(body != null && body.length > 33){
            msg_id = new String(Arrays.copyOfRange(body,33,body.length));
        }
        return msg_id;
    }

    @Override
    public byte[] serialize() {
        // 25 bytes: 16 reserved for group id and timestamp, 8 for the file id and 1 for the
        // duration.
        byte[] body = new byte[25];
        System.arraycopy(longToBytes(this.file_id),0,body,16,8);
        body[24] = voice_length;
        this.body = body;
        return super.serialize();
    }

    @Override
    public String toString() {
        return "GroupSpeechPacket{" +
                "file_id=" + file_id +
                ", voice_length=" + voice_length +
                ", group_id=" + group_id +
                ", user_id=" + user_id +
                ", msg_id='" + msg_id + '\'' +
                ", localMessageKey='" + localMessageKey + '\'' +
                '}';
    }
}
