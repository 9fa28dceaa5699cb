/*
 * Reads a group's name from a group packet body, where the group id fills bytes 0 to 7 and the
 * name is every byte after it, decoded with the default charset and cached once found.
 */
package com.fenvetro.httpmodule.packet;

import java.util.Arrays;

public class GroupNamePacket extends GroupBasePacket {
    public String group_name;
    private static final long serialVersionUID = 2456413059774791885L;

    public GroupNamePacket(GroupBasePacket baseSocketIOMessage) {
        super(baseSocketIOMessage);
        this.group_id = baseSocketIOMessage.getGroupId();
        this.socketMsgSubType1 = getSocketMsgSubType1();
        this.socketMsgSubType2 = getSocketMsgSubType2();
    }

    public String getGroupName() {
        if (group_name != null) {
            return group_name;
        }
        // A body of 8 bytes or fewer gives "" and leaves group_name null, so the next call tries
        // again.
        if (body != null && body.length > 8) {
            byte[] group_nameByte = Arrays.copyOfRange(body, 8, body.length);
            group_name = new String(group_nameByte);
        }
        return group_name == null ? "" : group_name;
    }
}
