/*
 * Describes a contact message whose body holds user_id, timestamp and file_id as three 8-byte
 * longs, with optional msg_id text after byte 24. Unlike the sibling packets, its getters parse
 * body on every call and overwrite the fields.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

public class ContactMessageOtherPacket extends ContactMessagePacket {
    public long file_id;    // 文件id
    /**
     * Hides the msg_id field inherited from ContactMessagePacket; getMsg_id here fills only this
     * one.
     */
    public String msg_id;

    public ContactMessageOtherPacket() {
    }

    public ContactMessageOtherPacket(byte[] body) {
        this.body = body;
    }
    public ContactMessageOtherPacket(ConfPacketType confPacketType,long file_id) {
        this.file_id = file_id;
        mPacketType = confPacketType;
    }

    @Override
    public String getMsg_id() {
        if (body != null && body.length > (Long.BYTES + Long.BYTES + Long.BYTES)) {
            msg_id = new String(Arrays.copyOfRange(body,
                    Long.BYTES + Long.BYTES + Long.BYTES,
                    body.length));
        }
        return msg_id == null ? "" : msg_id;
    }

    public long getFile_id() {
        // Whenever body holds at least 24 bytes, the value given to the constructor is replaced by
        // body[16..24).
        if (body != null && body.length >= (Long.BYTES + Long.BYTES + Long.BYTES)) {
            file_id = byteArrayToLong(Arrays.copyOfRange(body, Long.BYTES + Long.BYTES, Long.BYTES + Long.BYTES+Long.BYTES));
        }
        return file_id;
    }

    @Override
    public byte[] getBodyByteArray() {
        // Always 24 bytes: any msg_id text is not written back.
        byte[] bodyBytes = new byte[Long.BYTES + Long.BYTES + Long.BYTES];
        System.arraycopy(longToByteArray(user_id), 0, bodyBytes,
                0, Long.BYTES);
        System.arraycopy(longToByteArray(timestamp), 0, bodyBytes,
                Long.BYTES, Long.BYTES);
        System.arraycopy(longToByteArray(file_id), 0, bodyBytes,
                Long.BYTES+Long.BYTES, Long.BYTES);
        body = bodyBytes;
        return super.getBodyByteArray();
    }
}
