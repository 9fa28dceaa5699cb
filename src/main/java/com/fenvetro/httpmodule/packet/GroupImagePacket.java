/*
 * Models a group image message with the same cache-or-parse getters as the other group packets.
 * Received bodies hold the image id at 24, the width at 32, the height at 34 and the message id
 * from 36 to the end. serialize builds a fixed 28-byte outgoing body and lets GroupPacket fill in
 * the group id and timestamp before the parent serializes it.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.GroupEventType;

import java.util.Arrays;

/**
 * 发送图片到群
 */

public class GroupImagePacket extends GroupPacket {
    private static final long serialVersionUID = 1404478259247515607L;
    public long img_id;     //图片ID
    public short img_width; //图片宽度
    public short img_height;//图片高度

    public GroupImagePacket(){
        socketMsgSubType2 = GroupEventType.GroupMessageImageSend;
        // Sub-type 5 is the code GroupPacket.getSocketMsgSubType2 maps to GroupMessageImageSend.
        sub_type2 = 5;
    }

    public GroupImagePacket(long group_id,long img_id,short img_width,short img_height){
        this.group_id = group_id;
        this.img_id = img_id;
        this.img_width = img_width;
        this.img_height = img_height;
        socketMsgSubType2 = GroupEventType.GroupMessageImageSend;
        sub_type2 = 5;
    }

    /**
     * msg_id is not copied in this constructor. If it is still null, getMsgId later parses it from
     * the body.
     */
    public GroupImagePacket(GroupPacket packet){
        super(packet);
        this.group_id = packet.getGroupId();
        this.timestamp = packet.getTimestamp();
        this.user_id = packet.getUserId();
    }

    public long getImgId(){
        if(img_id > 0){
            return img_id;
        }
        if(body != null && body.length >= 32){
            img_id = bytesToLong(Arrays.copyOfRange(body,24,32));
        }
        return img_id;
    }

    public short getImgWidth(){
        if(img_width > 0){
            return img_width;
        }
        if(body != null && body.length >= 34){
            img_width = bytesToShort(Arrays.copyOfRange(body,32,34));
        }
        return img_width;
    }

    public short getImgHeight(){
        if(img_height > 0){
            return img_height;
        }
        if(body != null && body.length >= 36){
            img_height = bytesToShort(Arrays.copyOfRange(body,34,36));
        }
        return img_height;
    }

    @Override
    public String getMsgId() {
        if(msg_id != null){
            return msg_id;
        }
        // A body of exactly 36 bytes yields an empty string rather than null.
        if(body != null && body.length >= 36){
            msg_id = new String(Arrays.copyOfRange(body,36,body.length));
        }
        return msg_id;
    }

    @Override
    public byte[] serialize() {
        // Layout: group id and timestamp at 0-15 (written by the parent), image id at 16, width at
        // 24, height at 26; width and height take two bytes each.
        byte[] body = new byte[28];
        System.arraycopy(longToBytes(this.img_id),0,body,16,8);
        System.arraycopy(shortToBytes(img_width),0,body,24,2);
        System.arraycopy(shortToBytes(img_height),0,body,26,2);
        this.body = body;
        return super.serialize();
    }

    @Override
    public String toString() {
        return "GroupImagePacket{" +
                "img_id=" + img_id +
                ", group_id=" + group_id +
                ", user_id=" + user_id +
                ", msg_id='" + msg_id + '\'' +
                ", localMessageKey='" + localMessageKey + '\'' +
                '}';
    }

    /**
     * The image is a file; its id is the image id.
     */
    public long getFileId() {
        return getImgId();
    }
}
