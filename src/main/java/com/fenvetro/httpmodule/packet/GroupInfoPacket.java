/*
 * Reads a group's basic info from a body: the group image value from bytes 8-15 and the group name
 * from byte 16 to the end. Each value is cached after the first successful parse.
 */
package com.fenvetro.httpmodule.packet;

import java.util.Arrays;

/**
 * 群基本信息
 */

public class GroupInfoPacket extends GroupBasePacket {
    private static final long serialVersionUID = 1187075907106056809L;
    public long group_img;
    public String group_name;

    public GroupInfoPacket(GroupBasePacket packet){
        super(packet);
        this.group_id = packet.getGroupId();
        socketMsgSubType1 = getSocketMsgSubType1();
        socketMsgSubType2 = getSocketMsgSubType2();
    }

    public long getGroupImg(){
        if(group_img > 0){
            return group_img;
        }
        if(body != null && body.length >= 16){
            group_img = bytesToLong(Arrays.copyOfRange(body,8,16));
        }
        return group_img;
    }

    public String getGroupName(){
        if(group_name != null){
            return group_name;
        }
        if(body != null && body.length > 16){
            // The name is decoded with the platform default charset. A body of 16 bytes or fewer
            // leaves it empty.
            group_name = new String(Arrays.copyOfRange(body,16,body.length));
        }
        return group_name == null ? "" : group_name;
    }

}
