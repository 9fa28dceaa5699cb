/*
 * Models a group file message, reading a received body lazily and building an outgoing one. Each
 * getter returns its field when it is already set (above zero or non-null) and otherwise parses a
 * fixed slice of the body, so a zero value is re-read on every call. In received bodies the file
 * id, size and name length sit at bytes 24, 32 and 36, the name starts at 38 and the message id
 * fills the rest. serialize writes a shorter layout with no user id or name-length field, then
 * GroupPacket stamps the group id and timestamp.
 */
package com.fenvetro.httpmodule.packet;

import android.text.TextUtils;

import com.fenvetro.httpmodule.message.type.GroupEventType;

import java.util.Arrays;

/**
 * 发送文件到群
 */
public class GroupFilePacket extends GroupPacket {
    private static final long serialVersionUID = -1344994018784983971L;
    public long file_id;            //文件id
    private short file_name_length; //文件名长度
    public String file_name;        //文件名
    public int file_size;           //文件大小

    public GroupFilePacket(){
        // Sub-type 7 is the code GroupPacket.getSocketMsgSubType2 maps to GroupMessageFileSend, so
        // the raw code and the enum agree.
        socketMsgSubType2 = GroupEventType.GroupMessageFileSend;
        sub_type2 = 7;
    }

    public GroupFilePacket(long group_id,long file_id,int file_size,String file_name){
        this.group_id = group_id;
        this.file_id = file_id;
        this.file_size = file_size;
        this.file_name = file_name;
        socketMsgSubType2 = GroupEventType.GroupMessageFileSend;
        sub_type2 = 7;
    }

    /**
     * The header fields are read through the source packet's getters, so any value not yet cached
     * there is parsed from its body.
     */
    public GroupFilePacket(GroupPacket packet){
        super(packet);
        this.group_id = packet.getGroupId();
        this.timestamp = packet.getTimestamp();
        this.user_id = packet.getUserId();
        this.msg_id = packet.getMsgId();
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

    public int getFileSize(){
        if(file_size > 0){
            return file_size;
        }
        if(body != null && body.length >= 36){
            file_size = bytesToInt(Arrays.copyOfRange(body,32,36));
        }
        return file_size;
    }

    public short getFileNameLength(){
        if(file_name_length > 0){
            return file_name_length;
        }
        if(body != null && body.length >= 38){
            file_name_length = bytesToShort(Arrays.copyOfRange(body,36,38));
        }
        return file_name_length;
    }

    public String getFileName(){
        if(file_name != null){
            return file_name;
        }
        int nameLength = getFileNameLength();
        // The body must hold the whole declared name. For example, a length of 5 takes bytes 38 to
        // 42, and a shorter body leaves the name empty.
        if(nameLength > 0 && body != null && body.length >= 38 + nameLength){
            file_name = new String(Arrays.copyOfRange(body,38,38+nameLength));
        }
        return file_name == null ? "" : file_name;
    }

    @Override
    public String getMsgId() {
        // An empty id, such as the one GroupPacket.getMsgId returns for null, also causes the
        // bytes after the name to be parsed.
        if(msg_id != null && !TextUtils.isEmpty(msg_id)){
            return msg_id;
        }
        int nameLength = getFileNameLength();
        if(body != null && body.length > 38 + nameLength){
            msg_id = new String(Arrays.copyOfRange(body,38+nameLength,body.length));
        }
        return msg_id;
    }

    @Override
    public byte[] serialize() {
        int fileNameLength = file_name == null ? 0 : file_name.getBytes().length;
        // For the 5-byte name "a.txt" this gives a 33-byte body: bytes 0-15 for group id and
        // timestamp, file id at 16, size at 24 and the name at 28.
        byte[] body = new byte[28 + fileNameLength];
        System.arraycopy(longToBytes(this.file_id),0,body,16,8);
        System.arraycopy(intToBytes(this.file_size),0,body,24,4);
        if(fileNameLength > 0){
            System.arraycopy(file_name.getBytes(),0,body,28,fileNameLength);
        }
        this.body = body;
        return super.serialize();
    }

    @Override
    public String toString() {
        return "GroupFilePacket{" +
                "file_id=" + file_id +
                ", file_name='" + file_name + '\'' +
                ", group_id=" + group_id +
                ", user_id=" + user_id +
                ", msg_id='" + msg_id + '\'' +
                ", localMessageKey='" + localMessageKey + '\'' +
                '}';
    }
}
