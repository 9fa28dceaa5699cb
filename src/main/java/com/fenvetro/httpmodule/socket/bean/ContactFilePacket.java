/*
 * Represents a private-chat file message (sub_type2 7) layered on ContactMessagePacket. The
 * getters read a body with file_id at bytes 16 to 24, file_size at 24 to 28, a 2-byte name length
 * at 28 to 30, the name after it, and msg_id in whatever follows the name; each getter caches its
 * value once parsed. getBodyByteArray writes file_id, file_size and the name bytes from the
 * fields, then passes control to the parent's getBodyByteArray.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.PrivateChatMsgSubType2;

import java.util.Arrays;

public class ContactFilePacket extends ContactMessagePacket {
    private static final long serialVersionUID = -977887667423390728L;
    public long file_id;    // 文件id
    public int file_size;  // 文件大小
    /**
     * Not set by any constructor; it is only read from body by getFile_name_length.
     */
    private short file_name_length;
    public String file_name;  // 文件名称

    public ContactFilePacket() {
        sub_type2 = 7;
    }

    /**
     * Pulls user_id and timestamp through the source's getters so they are parsed from its body.
     * It clears msg_id so getMsg_id re-parses it with the file layout.
     */
    public ContactFilePacket(ContactMessagePacket contactMessagePacket) {
        super(contactMessagePacket);
        this.user_id = contactMessagePacket.getUser_id();
        this.timestamp = contactMessagePacket.getTimestamp();
        this.msg_id = null;

    }

    /**
     * Sets sub_type2 and the enum together so both describe a file send.
     */
    public ContactFilePacket(long contactId, long file_id, int file_size, String file_name) {
        this.user_id = contactId;
        this.file_id = file_id;
        this.file_size = file_size;
        this.file_name = file_name;
        sub_type2 = 7;
        this.socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageFileSend;
    }

    public long getFile_id() {
        if (file_id > 0) {
            return file_id;
        }

        if (body != null && body.length >= (2 * Long.BYTES + Long.BYTES)) {
            file_id = byteArrayToLong(Arrays.copyOfRange(body, 2 * Long.BYTES, 2 * Long.BYTES + Long.BYTES));
        }
        return file_id;
    }

    public int getFile_size() {
        // A size of zero or below counts as uncached and is re-read on each call.
        if (file_size > 0) {
            return file_size;
        }
        if (body != null && body.length >= (3 * Long.BYTES + Integer.BYTES)) {
            file_size = byteArrayToInt(Arrays.copyOfRange(body,
                    3 * Long.BYTES,
                    3 * Long.BYTES + Integer.BYTES));
        }
        return file_size;
    }

    public short getFile_name_length() {
        if (file_name_length > 0) {
            return file_name_length;
        }
        if (body != null && body.length >= (3 * Long.BYTES + Integer.BYTES + Short.BYTES)) {
            file_name_length = byteArrayToShort(Arrays.copyOfRange(body,
                    3 * Long.BYTES + Integer.BYTES,
                    3 * Long.BYTES + Integer.BYTES + Short.BYTES));
        }
        return file_name_length;
    }

    public String getFile_name() {
        if (file_name != null) {
            return file_name;
        }
        // The name length comes from the body. With a length of zero, the slice is empty and
        // file_name becomes an empty string once body has 30 bytes.
        int nameLength = getFile_name_length();
        if (body != null && body.length >= (3 * Long.BYTES + Integer.BYTES + Short.BYTES + nameLength)) {
            file_name = new String(Arrays.copyOfRange(body,
                    3 * Long.BYTES + Integer.BYTES + Short.BYTES,
                    3 * Long.BYTES + Integer.BYTES + Short.BYTES + nameLength));
        }
        return file_name == null ? "" : file_name;
    }

    @Override
    public String getMsg_id() {
        if (msg_id != null) {
            return msg_id;
        }
        // msg_id starts right after the name. Example: a name length of 5 gives a start of 3 * 8 +
        // 4 + 2 + 5 = 35. A zero name length never yields a msg_id.
        int nameLength = getFile_name_length();
        if (nameLength > 0 &&
                body != null && body.length > (3 * Long.BYTES + Integer.BYTES + Short.BYTES + nameLength)) {
            msg_id = new String(Arrays.copyOfRange(body,
                    3 * Long.BYTES + Integer.BYTES + Short.BYTES + nameLength,
                    body.length));
        }
        return msg_id == null ? "" : msg_id;
    }

    @Override
    public byte[] getBodyByteArray() {
        // Rebuilt on every call from the fields, not the getters. The first 16 bytes stay zero in
        // this array; file_id goes at 16, file_size at 24 and the name bytes from 28.
        byte[] file_name_bytes = new byte[0];
        int file_name_length = 0;
        if (file_name != null) {
            file_name_bytes = file_name.getBytes();
            file_name_length = file_name_bytes.length;
        }
        int bodyLength = 3 * Long.BYTES + Integer.BYTES + file_name_length;
        byte[] bodyBytes = new byte[bodyLength];
        System.arraycopy(longToByteArray(file_id), 0,
                bodyBytes, 2 * Long.BYTES, Long.BYTES);
        System.arraycopy(intToByteArray(file_size), 0,
                bodyBytes, 3 * Long.BYTES, Integer.BYTES);
        if (file_name_length > 0) {
            System.arraycopy(file_name_bytes, 0,
                    bodyBytes, 3 * Long.BYTES + Integer.BYTES, file_name_length);
        }
        body = bodyBytes;
        return super.getBodyByteArray();
    }
}
