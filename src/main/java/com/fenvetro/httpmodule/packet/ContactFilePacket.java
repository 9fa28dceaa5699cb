/*
 * Extends the contact message layout (user id 0-7, timestamp 8-15) with file metadata. A received
 * body is read lazily: the file id at 16-23, the size at 24-27, a two-byte name length at 28-29,
 * then the name, and after it the message id. getFileName and getMsgId both depend on
 * getFileNameLength to find their slice. serialize fills bytes 16 onward and leaves the first 16
 * bytes to the ContactMessagePacket serialize it calls.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.ChatEventType;

import java.util.Arrays;

/**
 * 类描述：联系人文件数据包
 */
public class ContactFilePacket extends ContactMessagePacket {
    private static final long serialVersionUID = -977887667423390728L;

    /**
     * 文件id
     */
    public long file_id;
    /**
     * 文件名
     */
    public String file_name;
    /**
     * 文件名长度
     */
    private short file_name_length;

    /**
     * 文件大小 单位Bytes
     */
    public int file_size;

    public ContactFilePacket() {
        super();
        // ContactMessagePacket.getSocketMsgSubType2 decodes code 7 as ContactMessageFileSend.
        this.sub_type2 = 7;
    }

    public ContactFilePacket(ContactMessagePacket packet) {
        super(packet);
        // The user id and timestamp are read from the source packet through its getters and stored
        // as fields on the new object.
        this.user_id = packet.getUserId();
        this.timestamp = packet.getTimestamp();
    }

    public ContactFilePacket(long userId, long fileId, int fileSize, String fileName) {
        // Java runs the no-argument ContactMessagePacket constructor first, so the private-chat
        // channel and the Message category are set before these fields.
        this.user_id = userId;
        this.file_id = fileId;
        this.file_size = fileSize;
        this.file_name = fileName;
        this.sub_type2 = 7;
        this.socketMsgSubType2 = ChatEventType.ContactMessageFileSend;

    }

    public long getFileId() {
        if (this.file_id > 0) {
            return this.file_id;
        }
        // 文件id16-24
        if (this.body != null && body.length >= 24) {
            this.file_id = bytesToLong(Arrays.copyOfRange(body, 16, 24));
        }
        return this.file_id;
    }

    public int getFileSize() {
        if (this.file_size > 0) {
            return this.file_size;
        }
        // 文件大小24-28
        if (this.body != null && body.length >= 28) {
            this.file_size = bytesToInt(Arrays.copyOfRange(body, 24, 28));
        }
        return this.file_size;
    }

    public short getFileNameLength() {
        if (this.file_name_length > 0) {
            return this.file_name_length;
        }
        // 文件名长度28-30
        if (this.body != null && body.length >= 30) {
            this.file_name_length = bytesToShort(Arrays.copyOfRange(body, 28, 30));
        }
        return this.file_name_length;
    }

    public String getFileName() {
        if (this.file_name != null) {
            return this.file_name;
        }
        // For example, a length of 5 reads the name from bytes 30-34. A length of 0 with at least
        // 30 bytes caches an empty name. A body shorter than 30 + length leaves the name null, and
        // "" is returned.
        int size = getFileNameLength();

        if (null != body && body.length >= (30 + size)) {
            this.file_name = new String(Arrays.copyOfRange(body, 30, 30 + size));
        }
        if (null == this.file_name) {
            return "";
        }
        return this.file_name;
    }

    @Override
    public String getMsgId() {
        if (msg_id != null) {
            return msg_id;
        }
        // 文件名之后为msgId

        int size = getFileNameLength();

        // The message id is whatever follows the name. With a name length of 0 it is never read
        // from the body, and "" is returned.
        if (size > 0 && null != body && body.length > (30 + size)) {
            this.msg_id = new String(Arrays.copyOfRange(body, 30 + size, body.length));
        }
        if (null == this.msg_id) {
            return "";
        }
        return this.msg_id;
    }

    @Override
    public byte[] serialize() {
        // The body is 28 bytes plus the encoded name, with the name placed at byte 28 and no
        // length field before it; for example, "a.txt" gives 33 bytes. Bytes 0-15 stay zero here
        // and are filled by the parent serialize, which needs at least 16 bytes.
        byte[] file_name_bytes = new byte[0];
        int length = 0;
        if (file_name != null) {
            file_name_bytes = file_name.getBytes();
            length = file_name_bytes.length;
        }

        // 文件id：16-24
        byte[] fileIdBytes = longToBytes(file_id);
        byte[] data = new byte[28 + length];
        System.arraycopy(fileIdBytes, 0, data, 16, 8);
        // 文件大小：24-28
        byte[] fileSizeBytes = intToBytes(file_size);
        System.arraycopy(fileSizeBytes, 0, data, 24, 4);

        if (length > 0) {
            System.arraycopy(file_name_bytes, 0, data, 28, file_name_bytes.length);
        }

        body = data;
        return super.serialize();
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the getters, so values not yet parsed from a received body
        // show as 0 or null.
        return "ContactFilePacket{" +
                "file_id=" + file_id +
                ", file_name='" + file_name + '\'' +
                ", user_id=" + user_id +
                ", msg_id='" + msg_id + '\'' +
                ", localMessageKey='" + localMessageKey + '\'' +
                '}';
    }
}
