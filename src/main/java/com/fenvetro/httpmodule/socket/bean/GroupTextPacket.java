/*
 * Group chat text message. Received bodies hold the 24-byte common prefix, a 2-byte text length at
 * 24–25, the text, then the message id, each decoded on first request and kept. Outgoing bodies
 * are the text placed after 16 bytes that the parent fills with group id and timestamp.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.GroupChatSubType2;

import java.util.Arrays;

public class GroupTextPacket extends GroupMessagePacket {
  private static final long serialVersionUID = -393430156561103436L;
  public String msg;
  private short msg_length; // 消息长度

  public GroupTextPacket() {
    init();
  }

  public GroupTextPacket(ConfV1Packet m) {
    super(m);
    // Decodes group id and timestamp from this packet's body at construction so they are held in
    // the fields.
    this.group_id = this.getGroup_id();
    this.timestamp = this.getReceiveTimestamp();
  }

  public GroupTextPacket(long groupId, long userId, String msg) {
    this.group_id = groupId;
    this.user_id = userId;
    this.msg = msg;
    init();
  }

  /**
   * Runs after GroupMessagePacket's own init, which the implicit super() has already applied, and
   * adds sub_type2 1 for a text send.
   */
  private void init() {
    this.socketMsgSubType2 = GroupChatSubType2.GroupMessageTextSend;
    this.sub_type2 = 1;
  }

  @Override
  public long getGroup_id() {
    return super.getGroup_id();
  }

  @Override
  public long getReceiveUser_id() {
    return super.getReceiveUser_id();
  }

  @Override
  public long getReceiveTimestamp() {
    return super.getReceiveTimestamp();
  }

  @Override
  public String getMsg_id() {
    if (msg_id != null) return msg_id;
    int len = getMsg_length();
    // Example: a 5-byte text takes bytes 26–30, so the id starts at 31 and needs a body longer
    // than 31 bytes.
    if (this.body != null && this.body.length > len + 26) {
      msg_id = new String(Arrays.copyOfRange(body, len + 26, body.length));
    }
    return super.getMsg_id();
  }

  public short getMsg_length() {
    if (this.msg_length > 0) return this.msg_length;
    if (this.body != null && this.body.length >= 26) {
      byte[] msgLength = Arrays.copyOfRange(body, 24, 26);
      this.msg_length = this.byteArrayToShort(msgLength);
    }
    return this.msg_length;
  }

  public String getMsg() {
    if (this.msg != null) return this.msg;
    int length = this.getMsg_length();
    // A zero length, or a body too short for the declared length, leaves msg null and yields "".
    if (length > 0 && this.body != null && this.body.length >= 26 + length) {
      byte[] msg = Arrays.copyOfRange(body, 26, 26 + length);
      this.msg = new String(msg);
    }
    return this.msg == null ? "" : this.msg;
  }

  @Override
  public byte[] getBodyByteArray() {

    byte[] textObj, textByte;

    if (msg != null) {
      textByte = msg.getBytes();
      // No length field is written here; the text, in the platform default charset, starts at byte
      // 16, and a null msg gives a 16-byte body.
      textObj = new byte[8 + 8 + textByte.length];
      System.arraycopy(textByte, 0, textObj, 8 + 8, textByte.length);
    } else {
      textObj = new byte[8 + 8];
    }

    this.body = textObj;

    return super.getBodyByteArray();
  }
}
