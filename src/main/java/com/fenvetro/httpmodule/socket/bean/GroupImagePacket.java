/*
 * Group chat image message. Received bodies are read as the 24-byte common prefix, image id at
 * 24–31, width at 32–33, height at 34–35 and the message id in the remaining bytes, each getter
 * keeping its value after the first positive decode. Outgoing bodies are 28 bytes with image id at
 * 16–23 and the dimensions at 24–27, leaving 0–15 for the parent's group id and timestamp.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.GroupChatSubType2;

import java.util.Arrays;

public class GroupImagePacket extends GroupMessagePacket {
  private static final long serialVersionUID = 1404478259247515607L;
  public long img_id;
  public short img_width;
  public short img_height;

  public GroupImagePacket() {
    this.socketMsgSubType2 = GroupChatSubType2.GroupMessageImageSend;
    // 5 is the raw sub-type that getSocketMsgSubType2 maps back to GroupMessageImageSend.
    this.sub_type2 = 5;
  }

  public GroupImagePacket(long groupId, long imgId, short imgWidth, short imgHeight) {
    this.group_id = groupId;
    this.img_id = imgId;
    this.img_width = imgWidth;
    this.img_height = imgHeight;
    this.socketMsgSubType2 = GroupChatSubType2.GroupMessageImageSend;
    this.sub_type2 = 5;
  }

  public GroupImagePacket(GroupMessagePacket m) {
    super(m);
    this.group_id = m.getGroup_id();
    this.timestamp = m.getReceiveTimestamp();
    this.user_id = m.getReceiveUser_id();
    // Takes the source's getMsg_id, which on a plain GroupMessagePacket is the stored id or ""; an
    // empty result is later re-derived from the body by this class's getMsg_id.
    this.msg_id = m.getMsg_id();
  }

  public long getImg_id() {
    if (this.img_id > 0) return this.img_id;
    if (this.body != null && this.body.length >= 32) {
      byte[] imgId = Arrays.copyOfRange(body, 24, 32);
      this.img_id = byteArrayToLong(imgId);
    }
    return this.img_id;
  }

  public short getImg_width() {
    if (this.img_width > 0) return this.img_width;
    if (this.body != null && this.body.length >= 34) {
      img_width = byteArrayToShort(Arrays.copyOfRange(body, 32, 34));
    }
    return this.img_width;
  }

  public short getImg_height() {
    if (this.img_height > 0) return this.img_height;
    if (this.body != null && this.body.length >= 36) {
      img_height = byteArrayToShort(Arrays.copyOfRange(body, 34, 36));
    }
    return this.img_height;
  }

  @Override
  public String getMsg_id() {
    // An empty id is treated like null and replaced by the bytes after offset 36; with a body of
    // 36 bytes or fewer the stored value is returned as is, which may be null.
    if (msg_id != null && !msg_id.isEmpty()) return msg_id;
    if (this.body != null && this.body.length > 36) {
      msg_id = new String(Arrays.copyOfRange(body, 36, body.length));
    }
    return msg_id;
  }

  @Override
  public byte[] getBodyByteArray() {

    byte[] obj;

    obj = new byte[8 + 8 + 8 + 4];

    byte[] imgId = this.longToByteArray(this.img_id);
    System.arraycopy(imgId, 0, obj, 16, 8);

    // Shorts are written high byte first, the order byteArrayToShort reads them back in.
    byte[] width = this.shortToByteArray(img_width);
    System.arraycopy(width, 0, obj, 24, 2);
    byte[] height = this.shortToByteArray(img_height);
    System.arraycopy(height, 0, obj, 26, 2);

    body = obj;
    return super.getBodyByteArray();
  }
}
