/*
 * Group chat file message that builds an outgoing body holding file id, size and name, and lazily
 * decodes those fields from a received body. The getters read the 24-byte common prefix, then file
 * id at 24–31, size at 32–35, a 2-byte name length at 36–37, the name, and the remaining bytes as
 * message id. getBodyByteArray builds a fresh body and hands it to GroupMessagePacket to stamp the
 * shared header fields.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.GroupChatSubType2;

import java.util.Arrays;

public class GroupFilePacket extends GroupMessagePacket {
  private static final long serialVersionUID = -1344994018784983971L;
  public long file_id;
  public int file_size;
  private short file_name_length;
  public String file_name;

  public GroupFilePacket() {
    this.socketMsgSubType2 = GroupChatSubType2.GroupMessageFileSend;
    // The implicit super() has already set the group chat and Message type bytes; 7 is the raw
    // sub-type that getSocketMsgSubType2 maps back to GroupMessageFileSend, so the enum and the
    // byte must stay in step.
    this.sub_type2 = 7;
  }

  public GroupFilePacket(long groupId, long fileId, int file_size, String file_name) {
    this.group_id = groupId;
    this.file_id = fileId;
    this.file_size = file_size;
    this.file_name = file_name;
    this.socketMsgSubType2 = GroupChatSubType2.GroupMessageFileSend;
    this.sub_type2 = 7;
  }

  public GroupFilePacket(GroupMessagePacket m) {
    super(m);
    this.group_id = m.getGroup_id();
    this.timestamp = m.getReceiveTimestamp();
    this.user_id = m.getReceiveUser_id();
    // Cleared so getMsg_id derives the id from this packet's body after the file name instead of
    // reusing the source's value.
    this.msg_id = null;
  }

  public long getFile_id() {
    if (this.file_id > 0) return this.file_id;
    if (this.body != null && this.body.length >= 32) {
      byte[] fileId = Arrays.copyOfRange(body, 24, 32);
      this.file_id = byteArrayToLong(fileId);
    }
    return this.file_id;
  }

  public int getFile_size() {
    if (this.file_size > 0) return this.file_size;
    if (this.body != null && this.body.length >= 36) {
      byte[] fileSize = Arrays.copyOfRange(body, 32, 36);
      this.file_size = byteArrayToInt(fileSize);
    }
    return this.file_size;
  }

  public short getFile_name_length() {
    // Zero means unread; a length that decodes as zero or negative is read again each call and
    // makes getFile_name return "".
    if (this.file_name_length > 0) return this.file_name_length;
    if (this.body != null && this.body.length >= 38) {
      byte[] fileNameLength = Arrays.copyOfRange(body, 36, 38);
      this.file_name_length = byteArrayToShort(fileNameLength);
    }
    return this.file_name_length;
  }

  public String getFile_name() {
    if (this.file_name != null) return this.file_name;
    int length = getFile_name_length();
    // Example: a length of 10 needs a body of at least 48 bytes and takes bytes 38–47; a shorter
    // body leaves the name null.
    if (length > 0 && this.body != null && this.body.length >= 38 + length) {
      byte[] fileName = Arrays.copyOfRange(body, 38, 38 + length);
      this.file_name = new String(fileName);
    }
    return this.file_name == null ? "" : this.file_name;
  }

  @Override
  public String getMsg_id() {
    if (msg_id != null) return msg_id;
    int len = getFile_name_length();
    // The message id is everything after the name, e.g. from byte 48 on for a 10-byte name; the
    // value is returned through the parent, which maps null to "".
    if (this.body != null && this.body.length > len + 38) {
      msg_id = new String(Arrays.copyOfRange(body, len + 38, body.length));
    }
    return super.getMsg_id();
  }

  @Override
  public byte[] getBodyByteArray() {

    byte[] fileName = null, obj;
    int length = 0;
    if (file_name != null) {
      fileName = file_name.getBytes();
    }
    if (fileName != null) {
      length = fileName.length;
    }
    // 28 fixed bytes plus the name in the platform default charset: file id at 16–23, size at
    // 24–27, name from 28; bytes 0–15 stay zero here for the parent to fill with group id and
    // timestamp.
    obj = new byte[8 + 8 + 8 + 4 + length];

    byte[] fileId = this.longToByteArray(this.file_id);
    System.arraycopy(fileId, 0, obj, 16, 8);

    byte[] fileSize = this.intToByteArray(file_size);
    System.arraycopy(fileSize, 0, obj, 8 + 8 + 8, 4);

    if (length > 0) {
      System.arraycopy(file_name.getBytes(), 0, obj, 8 + 8 + 8 + 4, length);
    }

    // Replacing body before calling super lets the parent write its header fields into this new
    // array.
    body = obj;
    return super.getBodyByteArray();
  }
}
