/*
 * Base for group chat messages on top of ConfV1Packet. It maps the raw type bytes to enums and
 * lazily decodes the common body prefix, group id at 0–7, user id at 8–15 and timestamp at 16–23,
 * keeping each after its first positive value. Subclasses parse their own fields after byte 24,
 * override getMsg_id to take trailing bytes, and build a fresh body in getBodyByteArray before
 * calling this class's version, which stamps group id and timestamp into the first 16 bytes and
 * then defers to ConfV1Packet.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.GroupChatSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;

import java.util.Arrays;

public class GroupMessagePacket extends ConfV1Packet {
  private static final long serialVersionUID = -2954319344377159427L;
  public long group_id; // 群组id
  public long user_id; // 发送人user id
  public long timestamp; // 发送时间戳
  public String msg_id; // 消息唯一id
  public SocketMsgSubType1 socketMsgSubType1;
  public GroupChatSubType2 socketMsgSubType2;

  /**
   * Only this constructor marks the packet as a group chat message (msg_type 3, sub_type1 2); the
   * copy constructor keeps whatever type bytes the source carried.
   */
  public GroupMessagePacket() {
    this.init();
  }

  public GroupMessagePacket(ConfV1Packet m) {
    super(m);
  }

  private void init() {
    this.socketMsgType = SocketMsgType.GroupChat;
    this.msg_type = 3;
    this.socketMsgSubType1 = SocketMsgSubType1.Message;
    this.sub_type1 = 2;
  }

  public long getGroup_id() {
    // Zero or negative is taken as unread, so decoding repeats until a positive value appears.
    if (this.group_id > 0) return this.group_id;
    if (this.body != null && this.body.length >= 8) {
      byte[] groupID = Arrays.copyOf(body, 8);
      this.group_id = byteArrayToLong(groupID);
    }
    return this.group_id;
  }

  public long getReceiveUser_id() {
    if (this.user_id > 0) return this.user_id;
    if (this.body != null && this.body.length >= 8) {
      byte[] group = Arrays.copyOfRange(body, 8, 16);
      this.user_id = byteArrayToLong(group);
    }
    return this.user_id;
  }

  public long getReceiveTimestamp() {
    if (this.timestamp > 0) return this.timestamp;
    if (this.body != null && this.body.length >= 24) {
      byte[] time = Arrays.copyOfRange(body, 16, 24);
      this.timestamp = byteArrayToLong(time);
    }
    return this.timestamp;
  }

  /**
   * The base returns only the stored id, or "" for null; subclasses derive it from body bytes
   * after their own fields.
   */
  public String getMsg_id() {
    return this.msg_id == null ? "" : this.msg_id;
  }

  public SocketMsgSubType1 getSocketMsgSubType1() {
    if (this.socketMsgSubType1 != null) return this.socketMsgSubType1;
    // 2 and 1 match the values init writes; any other byte maps to UnKnow, and the result is kept,
    // so later changes to sub_type1 are not seen.
    if (sub_type1 == 2) {
      socketMsgSubType1 = SocketMsgSubType1.Message;
    } else if (sub_type1 == 1) {
      socketMsgSubType1 = SocketMsgSubType1.Control;
    } else {
      socketMsgSubType1 = SocketMsgSubType1.UnKnow;
    }
    return this.socketMsgSubType1;
  }

  public GroupChatSubType2 getSocketMsgSubType2() {
    // Unlike sub-type 1, this is recomputed on every call from sub_type2 and resets the field to
    // UnKnow when the packet is not a Message; in this table odd bytes are sends and even bytes
    // receives.
    if (SocketMsgSubType1.Message == getSocketMsgSubType1()) {
      switch (this.sub_type2) {
        case 1:
          socketMsgSubType2 = GroupChatSubType2.GroupMessageTextSend;
          break;
        case 2:
          socketMsgSubType2 = GroupChatSubType2.GroupMessageTextReceive;
          break;
        case 3:
          socketMsgSubType2 = GroupChatSubType2.GroupMessageVoiceSend;
          break;
        case 4:
          socketMsgSubType2 = GroupChatSubType2.GroupMessageVoiceReceive;
          break;
        case 5:
          socketMsgSubType2 = GroupChatSubType2.GroupMessageImageSend;
          break;
        case 6:
          socketMsgSubType2 = GroupChatSubType2.GroupMessageImageReceive;
          break;
        case 7:
          socketMsgSubType2 = GroupChatSubType2.GroupMessageFileSend;
          break;
        case 8:
          socketMsgSubType2 = GroupChatSubType2.GroupMessageFileReceive;
          break;
        default:
          socketMsgSubType2 = GroupChatSubType2.UnKnow;
          break;
      }
    } else {
      socketMsgSubType2 = GroupChatSubType2.UnKnow;
    }
    return socketMsgSubType2;
  }

  @Override
  public byte[] getBodyByteArray() {
    // Writes into the body the subclass just built; a null or shorter body simply skips the fields
    // that do not fit. The outgoing layout puts timestamp at 8–15, whereas the received layout
    // read by the getters has user id there.
    if (body != null) {
      if (body.length >= 8) {
        byte[] groupId = this.longToByteArray(this.group_id);
        System.arraycopy(groupId, 0, body, 0, 8);
      }
      if (body.length >= 16) {
        byte[] time = this.longToByteArray(this.timestamp);
        System.arraycopy(time, 0, body, 8, 8);
      }
    }

    return super.getBodyByteArray();
  }
}
