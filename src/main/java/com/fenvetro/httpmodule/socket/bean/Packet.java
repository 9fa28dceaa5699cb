/*
 * Base packet header holding version, request id, three type bytes, body length and a CRC value,
 * with plain accessors. It also supplies the byte conversions the group packets use: numbers are
 * written most significant byte first, and the read helpers use ByteBuffer's default big-endian
 * order, so writes and reads agree. Equality and hash depend on req_id alone.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Objects;

public class Packet implements Serializable {
  private static final long serialVersionUID = 47202413804484778L;
  public String version; // 版本号
  public int req_id; // 请求id
  public byte msg_type; // 业务类型
  public byte sub_type1; // 业务类型 1
  public byte sub_type2; // 业务类型 2
  public int body_length; // 包体长度
  public short crc; // crc校验

  /**
   * Package-private, so only classes in this package can construct a bare Packet.
   */
  Packet() {}

  public String getVersion() {
    return version == null ? "" : version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public int getReq_id() {
    return req_id;
  }

  public void setReq_id(int req_id) {
    this.req_id = req_id;
  }

  public byte getMsg_type() {
    return msg_type;
  }

  public void setMsg_type(byte msg_type) {
    this.msg_type = msg_type;
  }

  public byte getSub_type1() {
    return sub_type1;
  }

  public void setSub_type1(byte sub_type1) {
    this.sub_type1 = sub_type1;
  }

  public byte getSub_type2() {
    return sub_type2;
  }

  public void setSub_type2(byte sub_type2) {
    this.sub_type2 = sub_type2;
  }

  public int getBody_length() {
    return body_length;
  }

  public void setBody_length(int body_length) {
    this.body_length = body_length;
  }

  /**
   * The short is widened to int, so a CRC with the top bit set comes back negative.
   */
  public int getCrc() {
    return crc;
  }

  public void setCrc(short crc) {
    this.crc = crc;
  }

  @Override
  public boolean equals(Object o) {
    // Two packets of the same class are equal when their request ids match, whatever their type
    // bytes or body; hashCode uses the same single field to stay consistent.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Packet s = (Packet) o;
    return req_id == s.req_id;
  }

  @Override
  public int hashCode() {
    return Objects.hash(req_id);
  }

  @Override
  public String toString() {
    return "Packet{"
        + "version='"
        + version
        + '\''
        + ", req_id="
        + req_id
        + ", msg_type="
        + msg_type
        + ", sub_type1="
        + sub_type1
        + ", sub_type2="
        + sub_type2
        + ", body_length="
        + body_length
        + ", crc="
        + crc
        + '}';
  }

  public byte[] shortToByteArray(short s) {
    byte[] targets = new byte[2];
    for (int i = 0; i < 2; i++) {
      // The offset runs 8 then 0, putting the high byte first: 0x1234 gives {0x12, 0x34}.
      int offset = (targets.length - 1 - i) * 8;
      targets[i] = (byte) ((s >>> offset) & 0xff);
    }
    return targets;
  }

  public byte[] intToByteArray(int i) {
    byte[] targets =
        new byte[] {
          (byte) ((i >> 24) & 0xFF),
          (byte) ((i >> 16) & 0xFF),
          (byte) ((i >> 8) & 0xFF),
          (byte) (i & 0xFF)
        };
    return targets;
  }

  public byte[] longToByteArray(long s) {
    byte[] targets = new byte[8];
    for (int i = 0; i < 8; i++) {
      // Same scheme over 8 bytes, with shifts running from 56 down to 0.
      int offset = (targets.length - 1 - i) * 8;
      targets[i] = (byte) ((s >>> offset) & 0xff);
    }
    return targets;
  }

  public short byteArrayToShort(byte[] bytes) {
    // Reads only the first 2 bytes; an array shorter than 2 bytes throws IndexOutOfBoundsException
    // from wrap.
    return ByteBuffer.wrap(bytes, 0, 2).getShort();
  }

  public int byteArrayToInt(byte[] bytes) {
    return ByteBuffer.wrap(bytes, 0, 4).getInt();
  }

  public long byteArrayToLong(byte[] bytes) {
    return ByteBuffer.wrap(bytes, 0, 8).getLong();
  }

  public boolean byteToBoolean(byte b) {
    // Only 1 is true; 0 and every other byte are false.
    return b == 1 ? true : false;
  }

  public byte booleanToByte(boolean b) {
    return (byte) (b ? 1 : 0);
  }

  public static byte lengthToByte(int s) {
    // Keeps the low 8 bits: 300 becomes 44, and values 128–255 come out negative as a byte.
    return (byte) (s & 0xFF);
  }
}
