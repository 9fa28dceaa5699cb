/*
 * Group control packet for the event of being invited into a group, with its own layout: a from id
 * at 0, the group id at 8, 8 bytes at offset 16, and the group name from 24 to the end. The
 * constructor triggers decoding of the group id and both subtypes, so they are cached in the new
 * packet.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

/**
 * {@link GroupChatSubType2#GroupContactInvited}
 * 群聊-新的群
 */

public class GroupCtContactInvitedPacket extends GroupControlPacket {

    public long from;

    public long group_img;

    public long user_id;

    public String group_name;

    public GroupCtContactInvitedPacket(GroupControlPacket groupControlPacket){
        super(groupControlPacket);
        // Calls this class's override, so group_id is read from offset 8 and not from offset 0 as
        // in GroupControlPacket.
        group_id = getGroup_id();
        socketMsgSubType1 = getSocketMsgSubType1();
        socketMsgSubType2 = getSocketMsgSubType2();
    }

    public long getFrom() {
        if(from > 0){
            return from;
        }
        if(body != null && body.length >= 8){
            byte[] from_byte = Arrays.copyOf(body,8);
            from = byteArrayToLong(from_byte);
        }
        return from;
    }

    /**
     * Overrides the base layout: here the first 8 bytes are read by getFrom, so the group id
     * starts at offset 8.
     */
    public long getGroup_id() {
        if(group_id > 0){
            return group_id;
        }
        if(body != null && body.length >= 16){
            byte[] group_id_byte = Arrays.copyOfRange(body,8,16);
            group_id = byteArrayToLong(group_id_byte);
        }
        return group_id;
    }

    public long getGroup_img() {
        if(group_img > 0){
            return group_img;
        }
        if(body != null && body.length >= 24){
            byte[] group_img_byte = Arrays.copyOfRange(body,16,24);
            group_img = byteArrayToLong(group_img_byte);
        }
        return group_img;
    }

    public long getUser_id() {
        if(user_id > 0){
            return user_id;
        }
        if(body != null && body.length >= 24){
            byte[] user_id_byte = Arrays.copyOfRange(body,16,24);
            user_id = byteArrayToLong(user_id_byte);
        }
        return user_id;
    }

    public String getGroup_name() {
        if(group_name != null){
            return group_name;
        }
        // A body of exactly 24 bytes yields "".
        if(body != null && body.length > 24){
            byte[] group_name_byte = Arrays.copyOfRange(body,24,body.length);
            group_name = new String(group_name_byte);
        }
        return group_name == null?"":group_name;
    }

    @Override
    public String toString() {
        // Goes through the getters, so printing the packet decodes and caches each field.
        return "GroupCtContactInvitedPacket{" +
                "from=" + getFrom() +
                ", group_img=" + getGroup_img() +
                ", user_id=" + getUser_id() +
                ", group_name='" + getGroup_name() + '\'' +
                '}';
    }
}
