/*
 * Group control packet for a member leaving. The group id is read from offset 0, as in
 * GroupControlPacket, and the leaving user's id from the next 8 bytes; both are decoded lazily and
 * cached.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

/**
 * 群组 退出
 */
public class GroupCtContactOutPacket extends GroupControlPacket {

    public long user_id;

    public GroupCtContactOutPacket(GroupControlPacket groupControlPacket){
        super(groupControlPacket);
        // Decodes the group id through the source packet's getter, so the value is cached there as
        // well.
        group_id = groupControlPacket.getGroup_id();
        socketMsgSubType1 = getSocketMsgSubType1();
        socketMsgSubType2 = getSocketMsgSubType2();
    }

    public long getUser_id() {
        if(user_id > 0){
            return user_id;
        }
        if(body != null && body.length >= 16){
            byte[] user_id_byte = Arrays.copyOfRange(body,8,16);
            user_id = byteArrayToLong(user_id_byte);
        }
        return user_id;
    }
}
