/*
 * Wraps a received group control packet and lazily decodes a group name from the body bytes after
 * offset 8, caching it in group_name so later calls skip the decode.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

public class GroupCtModifyNamePacket extends GroupControlPacket {
    public String group_name;
    public GroupCtModifyNamePacket(GroupControlPacket controlPacket) {
        super(controlPacket);
        this.group_id = controlPacket.getGroup_id();
        socketMsgSubType1 = getSocketMsgSubType1();
        socketMsgSubType2 = getSocketMsgSubType2();
    }

    public String getGroup_name() {
        if (group_name!=null)
            return group_name;
        if (this.body!= null && this.body.length > 8){
            byte[] groupName = Arrays.copyOfRange(body, 8,body.length);
            // Decoded with the platform default charset; a body of 8 bytes or fewer leaves the
            // name null, so the getter returns an empty string.
            this.group_name = new String(groupName);
        }
        return group_name==null?"":group_name;
    }
}
