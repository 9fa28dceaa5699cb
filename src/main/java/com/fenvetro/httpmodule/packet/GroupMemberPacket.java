/*
 * Reads a group member notice: the group id from the source packet's first 8 body bytes, and the
 * affected user's id from bytes 8 to 15. The user id is decoded on first call and cached unless it
 * is 0 or less.
 */
package com.fenvetro.httpmodule.packet;

import java.util.Arrays;

public class GroupMemberPacket extends GroupBasePacket {
    public long user_id;
    private static final long serialVersionUID = 6521349770088033136L;

    public GroupMemberPacket(GroupBasePacket baseSocketIOMessage) {
        super(baseSocketIOMessage);
        // Calls the source's getter, so the source caches its own group_id as a side effect.
        this.group_id = baseSocketIOMessage.getGroupId();
        this.socketMsgSubType1 = getSocketMsgSubType1();
        this.socketMsgSubType2 = getSocketMsgSubType2();
    }

    public long getUserId() {
        if (user_id > 0) {
            return user_id;
        }
        // A body shorter than 16 bytes returns 0 and is checked again on the next call.
        if (body != null && body.length >= 16) {
            byte[] user_idByte = Arrays.copyOfRange(body, 8, 16);
            user_id = bytesToLong(user_idByte);
        }
        return user_id;
    }
}
