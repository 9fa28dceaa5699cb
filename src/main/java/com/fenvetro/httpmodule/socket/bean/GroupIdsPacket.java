/*
 * Configuration packet carrying two 8-byte ids, x_id then user_id, in a 16-byte body. The getters
 * decode from body whenever it is long enough, overwriting the fields; getBodyByteArray writes the
 * fields into a fresh body and defers to ConfV1Packet.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

public class GroupIdsPacket extends ConfV1Packet {

    public long x_id;
    public long user_id;
    public GroupIdsPacket(ConfPacketType confPacketType, long xid, long userId){
        this.x_id = xid;
        this.user_id = userId;
        mPacketType = confPacketType;
    }

    public GroupIdsPacket(){}

    public long getX_id() {
        // There is no cache check, so whenever a body of 8 or more bytes is present its value
        // replaces the one set in the constructor.
        if (this.body != null && this.body.length >= 8) {
            byte[] xid = Arrays.copyOf(body, 8);
            this.x_id = byteArrayToLong(xid);
        }
        return x_id;
    }

    public long getUser_id() {
        if (this.body != null && this.body.length >= 16) {
            byte[] userId = Arrays.copyOfRange(body, 8, 16);
            this.user_id = byteArrayToLong(userId);
        }
        return user_id;
    }

    @Override
    public byte[] getBodyByteArray() {
        byte[] obj = new byte[16];

        byte[] xid = this.longToByteArray(x_id);
        System.arraycopy(xid, 0, obj, 0, 8);

        byte[] userId = this.longToByteArray(user_id);
        System.arraycopy(userId, 0, obj, 8, 8);

        this.body = obj;
        return super.getBodyByteArray();
    }
}
