/*
 * Group chat voice message. Received bodies carry the 24-byte common prefix, a file id at 24–31, a
 * one-byte voice length at 32 and the message id from 33 on. Outgoing bodies are 25 bytes with
 * file id at 16–23 and the length at 24, the first 16 left for the parent's group id and
 * timestamp.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.GroupChatSubType2;

import java.util.Arrays;

public class GroupSpeechPacket extends GroupMessagePacket {
  public long file_id;
  public byte voice_length;

  public GroupSpeechPacket() {
    this.socketMsgSubType2 = GroupChatSubType2.GroupMessageVoiceSend;
    this.sub_type2 = 3;
  }

  public GroupSpeechPacket(long groupId, long fileId, byte voice_length) {
    this.group_id = groupId;
    this.file_id = fileId;
    this.voice_length = voice_length;
    this.socketMsgSubType2 = GroupChatSubType2.GroupMessageVoiceSend;
    this.sub_type2 = 3;
  }

  public GroupSpeechPacket(GroupMessagePacket m) {
    super(m);
    this.group_id = m.getGroup_id();
    this.timestamp = m.getReceiveTimestamp();
    this.user_id = m.getReceiveUser_id();
    // Calls this class's getMsg_id, which decodes from the body if one is present; when no id
    // follows, it stores "" rather than null, and that non-null value stops any later
    // re-derivation.
    this.msg_id = this.getMsg_id();
  }

  public long getFile_id() {
    if (this.file_id > 0) return this.file_id;
    if (this.body != null && this.body.length >= 32) {
      byte[] fileId = Arrays.copyOfRange(body, 24, 32);
      this.file_id = byteArrayToLong(fileId);
    }
    return this.file_id;
  }

  public byte getVoice_length() {
    // The byte is signed, so lengths above 127 decode as negative and are read again on each call.
    if (this.voice_length > 0) return this.voice_length;
    if (this.body != null && this.body.length > 32) {
      voice_length = this.body[32];
    }
    return this.voice_length;
  }

  @Override
  public String getMsg_id() {
    if (msg_id != null) return msg_id;
    if (this.body != null && this.body.length > 33) {
      msg_id = new String(Arrays.copyOfRange(body, 33, body.length));
    }
    return super.getMsg_id();
  }

  @Override
  public byte[] getBodyByteArray() {
    byte[] obj;
    obj = new byte[8 + 8 + 8 + 1];
    byte[] fileId = this.longToByteArray(this.file_id);
    System.arraycopy(fileId, 0, obj, 16, 8);
    obj[24] = this.voice_length;
    body = obj;
    return super.getBodyByteArray();
  }
}
