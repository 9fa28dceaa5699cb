/*
 * Configuration packet whose body is encoded or decoded only when mPacketType is
 * GroupContactInvited, laid out as user id at 0–7, xid at 8–15, file id at 16–23 and text from 24
 * to the end. For other types the getters return the field values and getBodyByteArray leaves body
 * unchanged before deferring to ConfV1Packet.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

public class GroupMaxPacket extends ConfV1Packet {
    public long xid;
    public long user_id;
    public long file_id;
    public String text;

    public GroupMaxPacket(){};

    public GroupMaxPacket(ConfPacketType confPacketType, long xid, long userId,long fileId,String name){
        this.xid = xid;
        this.user_id = userId;
        this.file_id = fileId;
        this.text = name;
        mPacketType = confPacketType;
    }

    public long getXid() {
        // No cache check: each call re-decodes from body when the type matches, overriding values
        // set in the constructor.
        if (this.body != null && this.body.length >= 16 && mPacketType == ConfPacketType.GroupContactInvited) {
            byte[] xid = Arrays.copyOfRange(body, 8, 16);
            this.xid = byteArrayToLong(xid);
        }
        return xid;
    }

    public long getUser_id() {
        // Only the first 8 bytes are needed here, so a short body can yield a user id while xid
        // and file id keep their field values.
        if (this.body != null && this.body.length >= 8 && mPacketType == ConfPacketType.GroupContactInvited) {
            byte[] userId = Arrays.copyOfRange(body, 0, 8);
            this.user_id = byteArrayToLong(userId);
        }
        return user_id;
    }

    public long getFile_id() {
        if (this.body != null && this.body.length >= 24 && mPacketType == ConfPacketType.GroupContactInvited) {
            byte[] fileId = Arrays.copyOfRange(body, 16, 24);
            this.file_id = byteArrayToLong(fileId);
        }
        return file_id;
    }

    public String getText() {
        // Text uses the platform default charset; a body of exactly 24 bytes keeps the current
        // field, and a null field is reported as "".
        if (this.body != null && this.body.length > 24 && mPacketType == ConfPacketType.GroupContactInvited) {
            byte[] text = Arrays.copyOfRange(body, 24, body.length);
            this.text = new String(text);
        }
        return text == null ? "" : text;
    }

    @Override
    public byte[] getBodyByteArray() {
        if(mPacketType == ConfPacketType.GroupContactInvited) {
            byte[] obj, textByte;
            int length = 0;
            if (text != null) {
                textByte = text.getBytes();
                length = textByte.length;
            }
            // Example: text "abc" in a single-byte charset gives a 27-byte body, with bytes 24–26
            // holding the text.
            obj = new byte[8 + 8 + 8 + length];

            byte[] uid = this.longToByteArray(this.user_id);
            System.arraycopy(uid, 0, obj, 0, 8);

            byte[] xid = this.longToByteArray(this.xid);
            System.arraycopy(xid, 0, obj, 8, 8);

            byte[] fileId = this.longToByteArray(this.file_id);
            System.arraycopy(fileId, 0, obj, 16, 8);

            if (length > 0) {
                // The text is encoded again here; length came from the same encoding above, so the
                // copy fits the array.
                System.arraycopy(text.getBytes(), 0, obj, 8 + 8 + 8, text.getBytes().length);
            }
            body = obj;
        }
        return super.getBodyByteArray();
    }
}
