/*
 * Holds the header fields shared by the packet classes, plus the big-endian conversions those
 * classes use to read and write them. Equality and hashing depend only on the request id req_id.
 * The base serialize yields an empty array for subclasses to override.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.core.message.request.BaseRequest;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * 数据包头.
 */
public class PacketHeader extends BaseRequest {
    private static final long serialVersionUID = 47202413804484778L;

    /**
     * Package-private, so only classes in this package can call it.
     */
    PacketHeader() {
    }

    @Override
    public int getRequestId() {
        return req_id;
    }

    /**
     * 消息类型，1联系人，2私聊，3群聊，4会议，5其他，-1业务
     */
    public byte msg_type;

    /**
     * 子消息类型1
     */
    public byte sub_type1;
    /**
     * 子消息类型2
     */
    public byte sub_type2;
    /**
     * （具体数据体）的长度
     */
    public int body_length;
    /**
     * CRC
     */
    public short crc;
    /**
     * 协议版本
     */
    public String version;


    /**
     * 获取type
     *
     * @return 消息类型
     */
    public byte getMsgType() {
        return msg_type;
    }

    public void setMsgType(byte msgType){
        this.msg_type = msgType;
    }

    public byte getSubType1() {
        return sub_type1;
    }

    public byte getSubType2() {
        return sub_type2;
    }

    @Override
    public boolean equals(final Object another) {
        if (this == another) {
            return true;
        }
        // Requires exactly the same class, so a PacketHeader and a subclass with the same request
        // id are unequal here.
        if (another == null || getClass() != another.getClass()) {
            return false;
        }
        final PacketHeader other = (PacketHeader) another;

        return this.req_id == other.req_id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.req_id);
    }

    /**
     * Big-endian: 0x1234 gives {0x12, 0x34}.
     */
    public byte[] shortToBytes(short v) {
        byte[] result = new byte[2];
        for (int i = 0; i < result.length; i++) {
            int offset = ((result.length - 1 - i) * 8);
            result[i] = (byte) ((v >>> offset) & 0xFF);
        }
        return result;
    }

    /**
     * Big-endian; e.g. 1 gives seven zero bytes followed by 0x01.
     */
    public static byte[] longToBytes(long v) {
        final byte[] writeBuffer = new byte[8];
        for (int i = 0; i < writeBuffer.length; i++) {
            int offset = ((writeBuffer.length - 1 - i) * 8);
            writeBuffer[i] = (byte) ((v >>> offset) & 0xFF);
        }
        return writeBuffer;
    }

    /**
     * Reads the first 2 bytes big-endian, which is ByteBuffer's default order; a shorter array
     * throws IndexOutOfBoundsException.
     */
    public static short bytesToShort(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 0, 2).getShort();
    }

    /**
     * Reads the first 4 bytes big-endian; extra bytes are ignored, and fewer throw
     * IndexOutOfBoundsException.
     */
    public int bytesToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 0, 4).getInt();
    }

    public static long bytesToLong(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 0, 8).getLong();
    }

    @Override
    public byte[] serialize() {
        return new byte[0];
    }

    /**
     * Big-endian, the same order bytesToInt reads; e.g. 300 gives {0, 0, 1, 44}.
     */
    public byte[] intToBytes(int value){
        byte[] bytes = new byte[4];

        bytes[0] = (byte) ((value >> 24) & 0xFF);
        bytes[1] = (byte) ((value >> 16) & 0xFF);
        bytes[2] = (byte) ((value >> 8) & 0xFF);
        bytes[3] = (byte) (value & 0xFF);

        return bytes;
    }

    public static byte booleanToByte(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    /**
     * Only 1 maps to true; any other value, such as 2, is false.
     */
    public static boolean byteToBoolean(byte value) {
        return value == 1;
    }
}
