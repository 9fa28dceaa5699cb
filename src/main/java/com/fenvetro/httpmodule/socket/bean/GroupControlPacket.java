/*
 * Base for group-chat control packets. It decodes an 8-byte group id from the start of the body
 * and maps sub_type1 and sub_type2 to enums; subclasses read their own fields from the rest of the
 * body. Subtype 1 is cached after the first call, but subtype 2 is recomputed from sub_type2 on
 * every call and overwrites the field, so a value assigned to socketMsgSubType2 directly does not
 * survive a getter call. toString goes through the getters, so printing a packet can decode and
 * cache fields.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.GroupChatSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;

import java.util.Arrays;

/**
 * {@link SocketMsgSubType1#Control}  控制消息
 */

public class GroupControlPacket extends ConfV1Packet {

    public long group_id;   // 其他字段统一在子类中进行定义

    public SocketMsgSubType1 socketMsgSubType1;  // 控制消息的二级分类

    public GroupChatSubType2 socketMsgSubType2;  // 控制消息的三级分类

    public GroupControlPacket(ConfV1Packet conf){
        super(conf);
    }

    /**
     * Outgoing defaults for a group control packet: group chat (msg_type 0x3) and Control
     * (sub_type1 0x1).
     */
    private void init(){
        socketMsgType = SocketMsgType.GroupChat;
        msg_type = 0x3;
        socketMsgSubType1 = SocketMsgSubType1.Control;
        sub_type1 = 0x1;
    }

    public long getGroup_id() {
        if(group_id > 0){
            return group_id;
        }
        // A body shorter than 8 bytes leaves group_id at 0. Subclasses with a different layout
        // override this getter.
        if(body != null && body.length >= 8){
            byte[] group_id_byte = Arrays.copyOf(body,8);
            group_id = byteArrayToLong(group_id_byte);
        }
        return group_id;
    }

    public SocketMsgSubType1 getSocketMsgSubType1() {
        if(socketMsgSubType1 != null){
            return socketMsgSubType1;
        }
        // Unlike ContactsPacket, this recognises both Message (0x2) and Control (0x1).
        if(sub_type1 == 0x2){
            socketMsgSubType1 = SocketMsgSubType1.Message;
        }else if(sub_type1 == 0x1){
            socketMsgSubType1 = SocketMsgSubType1.Control;
        }else{
            socketMsgSubType1 = SocketMsgSubType1.UnKnow;
        }
        return socketMsgSubType1;
    }

    public GroupChatSubType2 getSocketMsgSubType2() {
        // Codes 0x1 to 0xA map in order to the ten group events; for example, 0x7 gives
        // GroupDeleteContact. Any other code, or a packet that is not Control, gives UnKnow.
        if(SocketMsgSubType1.Control == getSocketMsgSubType1()){
            switch (sub_type2){
                case 0x1:
                    socketMsgSubType2 = GroupChatSubType2.GroupAddContact;
                    break;
                case 0x2:
                    socketMsgSubType2 = GroupChatSubType2.GroupDissolution;
                    break;
                case 0x3:
                    socketMsgSubType2 = GroupChatSubType2.GroupContactOut;
                    break;
                case 0x4:
                    socketMsgSubType2 = GroupChatSubType2.GroupManagerOut;
                    break;
                case 0x5:
                    socketMsgSubType2 = GroupChatSubType2.GroupContactInvited;
                    break;
                case 0x6:
                    socketMsgSubType2 = GroupChatSubType2.GroupInvitationContact;
                    break;
                case 0x7:
                    socketMsgSubType2 = GroupChatSubType2.GroupDeleteContact;
                    break;
                case 0x8:
                    socketMsgSubType2 = GroupChatSubType2.GroupAnnouncement;
                    break;
                case 0x9:
                    socketMsgSubType2 = GroupChatSubType2.GroupModifyName;
                    break;
                case 0xA:
                    socketMsgSubType2 = GroupChatSubType2.GroupModifyImage;
                    break;
                default:
                    socketMsgSubType2 = GroupChatSubType2.UnKnow;
                    break;
            }
        }else{
            socketMsgSubType2 = GroupChatSubType2.UnKnow;
        }
        return socketMsgSubType2;
    }

    @Override
    public byte[] getBodyByteArray() {
        return super.getBodyByteArray();
    }

    @Override
    public String toString() {
        return "GroupControlPacket{" +
                "group_id=" + getGroup_id() +
                ", socketMsgSubType1=" + getSocketMsgSubType1() +
                ", socketMsgSubType2=" + getSocketMsgSubType2() +
                ", socketMsgType=" + getSocketMsgType() +
                ", msg_type=" + msg_type +
                ", sub_type1=" + sub_type1 +
                ", sub_type2=" + sub_type2 +
                '}';
    }

}
