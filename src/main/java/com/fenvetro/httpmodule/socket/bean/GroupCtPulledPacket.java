/*
 * Wraps a group control packet and lazily decodes two body fields: an 8-byte image id at offsets
 * 8–15 and a name from offset 16 to the end. Each decoded value is kept in its public field and
 * returned directly on later calls.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

public class GroupCtPulledPacket extends GroupControlPacket {
    public long group_img;
    public String group_name;

    public GroupCtPulledPacket(GroupControlPacket controlPacket) {
        super(controlPacket);
        this.group_id = controlPacket.getGroup_id();
        socketMsgSubType1 = getSocketMsgSubType1();
        socketMsgSubType2 = getSocketMsgSubType2();
    }

    public long getGroup_img() {
        // Zero or negative counts as not yet decoded, so a decoded value that is not positive is
        // read from the body again on every call.
        if (group_img>0)
            return group_img;
        if (this.body != null && this.body.length >= 16) {
            byte[] groupImg = Arrays.copyOfRange(body, 8, 16);
            this.group_img = byteArrayToLong(groupImg);
        }
        return group_img;
    }

    public String getGroup_name() {
        if (group_name != null)
            return group_name;
        // Needs more than 16 bytes; with exactly 16 the name stays null and "" is returned.
        if (this.body != null && this.body.length > 16) {
            byte[] groupName = Arrays.copyOfRange(body, 16, body.length);
            this.group_name = new String(groupName);
        }
        return group_name == null ? "" : group_name;
    }

}
