/*
 * Decodes a group invitation notice from a group packet body: the inviting user at bytes 0 to 7,
 * the group id at 8 to 15 (overriding the parent's offset 0), a long at 16 to 23 returned by both
 * getGroupImg and getUserId, and the group name from byte 24 to the end. The constructor caches
 * the id and the sub-types; the other fields decode lazily on first access.
 */
package com.fenvetro.httpmodule.packet;

import java.util.Arrays;

public class GroupCtContactInvitedPacket extends GroupBasePacket {
    public long from;
    public long group_img;
    public long user_id;
    public String group_name;

    public GroupCtContactInvitedPacket(GroupBasePacket baseSocketIOMessage) {
        super(baseSocketIOMessage);
        // Virtual dispatch runs the override below while group_id is still 0, so the id is read
        // from bytes 8 to 15.
        this.group_id = getGroupId();
        this.socketMsgSubType1 = getSocketMsgSubType1();
        this.socketMsgSubType2 = getSocketMsgSubType2();
    }

    public long getFrom() {
        // A zero or negative value counts as not yet read and is decoded again on the next call.
        if (from > 0) {
            return from;
        }
        if (body != null && body.length >= 8) {
            byte[] fromByte = Arrays.copyOf(body, 8);
            from = bytesToLong(fromByte);
        }
        return from;
    }

    @Override
    public long getGroupId() {
        if (group_id > 0) {
            return group_id;
        }
        if (body != null && body.length >= 16) {
            group_id = bytesToLong(Arrays.copyOfRange(body, 8, 16));
        }
        return group_id;
    }

    public long getGroupImg() {
        if (group_img > 0) {
            return group_img;
        }
        // Reads the same bytes 16 to 23 as getUserId, so once decoded both return the same number.
        if (body != null && body.length >= 24) {
            byte[] group_imgByte = Arrays.copyOfRange(body, 16, 24);
            group_img = bytesToLong(group_imgByte);
        }
        return group_img;
    }

    public long getUserId() {
        if (user_id > 0) {
            return user_id;
        }
        if (body != null && body.length >= 24) {
            byte[] user_idByte = Arrays.copyOfRange(body, 16, 24);
            user_id = bytesToLong(user_idByte);
        }
        return user_id;
    }

    public String getGroupName() {
        if (group_name != null) {
            return group_name;
        }
        // The name needs a body longer than 24 bytes; otherwise "" is returned and group_name
        // stays null.
        if (body != null && body.length > 24) {
            byte[] group_nameByte = Arrays.copyOfRange(body, 24, body.length);
            group_name = new String(group_nameByte);
        }
        return group_name == null ? "" : group_name;
    }

    @Override
    public String toString() {
        // Calls the getters rather than the fields, so printing the packet decodes and caches
        // every value.
        return "GroupCtContactInvitedPacket{" +
                "from=" + getFrom() +
                ", group_img=" + getGroupImg() +
                ", user_id=" + getUserId() +
                ", group_name='" + getGroupName() + '\'' +
                '}';
    }
}
