/*
 * Frames chat packets for the socket as a 2-byte version, 4-byte request id, type byte, two
 * sub-type bytes, 4-byte body length, the body and a 2-byte CRC-16 trailer. The byte-array
 * constructor checks the CRC, decodes the header and decrypts the body with the AES key held by
 * ConfSocketManager. serialize reverses this: it encrypts the body and appends the CRC. Packets of
 * type 5 with both sub-types 1 travel unencrypted in both directions. The copy constructor lets
 * subclasses reinterpret a received packet, and getSocketMsgType maps the type byte to a
 * MessageChannel and caches it.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.security.Crc16;
import com.fenvetro.commonmodule.security.CryptoHelper;
import com.fenvetro.httpmodule.core.ConfSocketManager;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.core.error.RequestException;
import com.fenvetro.httpmodule.protocol.SerialGenerator;
import com.fenvetro.httpmodule.message.type.MessageChannel;

import java.util.Arrays;

public class Packet extends PacketHeader {
    private static final long serialVersionUID = 3364777908942843685L;

    public PacketCommand mPacketType;

    public MessageChannel socketMsgType;

    public boolean isUpdate;

    public String localMessageKey;

    public boolean isSendFail;

    public byte[] body;

    public Packet() {
        version = "v1";
        req_id = SerialGenerator.nextSerial();
    }

    /**
     * Copies the header fields and assigns the same body array rather than cloning it. version is
     * reset to "v1" and body_length is recomputed from the body, while msg_id and mPacketType are
     * not carried over. Reading the source's channel also caches it on the source.
     */
    public Packet(Packet packet) {
        this.version = "v1";
        this.req_id = packet.getRequestId();
        this.msg_type = packet.getMsgType();
        this.sub_type1 = packet.getSubType1();
        this.sub_type2 = packet.getSubType2();


        this.body = packet.body;
        this.body_length = body == null ? 0 : body.length;
        this.crc = packet.crc;
        this.socketMsgType = packet.getSocketMsgType();
    }

    /**
     * Caches on the first call, so a later change to msg_type does not change the channel. For
     * example, msg_type 3 maps to GroupChat and any unlisted value maps to UnKnow.
     */
    public MessageChannel getSocketMsgType() {
        if (socketMsgType != null) {
            return socketMsgType;
        }
        switch (this.msg_type) {
            case 1:
                socketMsgType = MessageChannel.Contacts;
                break;
            case 2:
                socketMsgType = MessageChannel.PrivateChat;
                break;
            case 3:
                socketMsgType = MessageChannel.GroupChat;
                break;
            case 4:
                socketMsgType = MessageChannel.Conference;
                break;
            case 5:
                socketMsgType = MessageChannel.Other;
                break;
            case -1:
                socketMsgType = MessageChannel.Operation;
                break;
            default:
                socketMsgType = MessageChannel.UnKnow;
                break;
        }
        return socketMsgType;
    }

    public Packet(byte[] data) throws Exception {
        // 15 bytes is a frame with an empty body: 2 + 4 + 1 + 1 + 1 + 4 header bytes plus the
        // 2-byte CRC.
        if (data == null || data.length < 15) {
            throw new RequestException("读取数据异常，数组长度小于最小包长度");
        }

        // crc校验
        if (!Arrays.equals(Arrays.copyOfRange(data, data.length - 2, data.length),
                reverseBytes(
                        Arrays.copyOfRange(intToBytes(Crc16.crc16(Arrays.copyOfRange(data, 0, data.length - 2), data.length - 2)), 2, 4)))) {
            // The trailer holds the low 16 bits of the CRC over all preceding bytes, in
            // little-endian order. On a mismatch the constructor returns without an exception, and
            // none of the header fields or the body are set by it.
            return;
        }
        this.version = new String(Arrays.copyOf(data, 2));
        this.req_id = bytesToInt(Arrays.copyOfRange(data, 2, 6));
        this.msg_type = data[6];
        this.sub_type1 = data[7];
        this.sub_type2 = data[8];

        this.body_length = bytesToInt(Arrays.copyOfRange(data, 9, 13));
        // The body is always taken as everything between byte 13 and the CRC; the length field
        // only decides whether a body is read at all.
        if (body_length > 0) {
            if (this.msg_type == 5 && this.sub_type1 == 1 && this.sub_type2 == 1) { // 此类包不需要解密
                this.body = Arrays.copyOfRange(data, 13, data.length - 2);
            } else {
                // 无密钥
                if (ConfSocketManager.getInstance().aesKey == null) {
                    throw new RequestException("ConfV1Packet: 缺少密钥");
                }

                byte[] codeBody = Arrays.copyOfRange(data, 13, data.length - 2);

                try {
                    this.body = CryptoHelper.aesDecryptWithKey(ConfSocketManager.getInstance().aesKey, codeBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError("ConfV1Packet", "msgType = " + msg_type + ", subType1 = " + sub_type1 + ", subType2 = " + sub_type2);
                    LogUtil.logError("ConfV1Packet", "aesKeyLength " + ConfSocketManager.getInstance().aesKey.length);
                    LogUtil.logError("ConfV1Packet", "bodyLength = " + codeBody.length);
                    throw new RequestException("ConfV1Packet: 解密失败");
                }
                // After decryption body_length holds the plaintext size, not the value read from
                // the header; the unencrypted branch keeps the header value.
                this.body_length = body.length;
            }
        }
    }


    @Override
    public byte[] serialize() {
        // 加密的body
        byte[] codeBody = null;
        // With no key, or if encryption throws, the body is left out and the frame is still built
        // with length 0. Either also requests a reconnect.
        if (this.body != null) {
            try {
                if (this.msg_type == 5 && this.sub_type2 == 1 && this.sub_type1 == 1) {
                    codeBody = this.body;
                } else {
                    if (ConfSocketManager.getInstance().aesKey != null) {
                        codeBody = CryptoHelper.aesEncryptWithKey(ConfSocketManager.getInstance().aesKey, this.body);
                    } else {
                        LogUtil.logDebug("ConfV1Packet", "无密钥，socket 需要重连");
                        SocketManager.getInstance().requestReconnect(true);
                    }
                }
            } catch (Exception e) {
                LogUtil.logError("ConfV1Packet", "异常，socket 需要重连");
                SocketManager.getInstance().requestReconnect(true);
            }
        }

        // body_length describes the bytes actually written, which are the encrypted ones, not
        // this.body.
        this.body_length = (codeBody == null || codeBody.length == 0) ? 0 : codeBody.length;


        // The frame is 15 bytes plus the body. For example, a 16-byte encrypted body gives 31
        // bytes, with the CRC computed over the first 29 and written at 29 and 30.
        int capacity = 2 + 4 + 1 + 1 + 1 + 4 + this.body_length + 2;
        byte[] buffer = new byte[capacity];

        int index = 0; // NOSONAR

        byte[] b = this.version.getBytes();
        // At most two version bytes are written; a one-character version leaves the second byte 0.
        System.arraycopy(b, 0, buffer, index, Math.min(b.length, 2));
        index += 2;

        byte[] iBytes = intToBytes(this.req_id);
        System.arraycopy(iBytes, 0, buffer, index, 4);
        index += 4;

        buffer[index] = this.msg_type;
        index += 1;

        buffer[index] = this.sub_type1;
        index += 1;

        buffer[index] = this.sub_type2;
        index += 1;

        iBytes = intToBytes(this.body_length);
        System.arraycopy(iBytes, 0, buffer, index, 4);
        index += 4;

        // With no body, index stays at 13, so the CRC lands right after the header.
        if (this.body_length > 0) {
            System.arraycopy(codeBody, 0, buffer, index, this.body_length);
            index += this.body_length;
        }


        // Matches the check in the byte-array constructor: the low 16 bits, flipped from
        // big-endian to little-endian.
        crc = (short) Crc16.crc16(Arrays.copyOf(buffer, capacity - 2), capacity -2);

        b = reverseBytes(shortToBytes(crc));
        System.arraycopy(b, 0, buffer, index, 2);

        return buffer;
    }


    public byte[] reverseBytes(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[data.length - 1 - i] = data[i];
        }
        return result;
    }

    public String msg_id;

    /**
     * For type -1 with sub-type 1, the whole body is read as the message id in the platform
     * default charset and cached. Otherwise an unset id gives an empty string, which is not
     * cached.
     */
    public String getMsgId() {
        if (msg_id != null) {
            return msg_id;
        }

        if (msg_type == -1 && sub_type1 == 1) {
            if (this.body != null) {
                msg_id = new String(this.body);
            }
        }

        return msg_id == null ? "" : msg_id;
    }

    @Override
    public String toString() {
        return "ConfV1Packet{" +
                "mPacketType=" + mPacketType +
                ", socketMsgType=" + socketMsgType +
                ", msg_id='" + msg_id + '\'' +
                ", msg_type=" + msg_type +
                ", sub_type1=" + sub_type1 +
                ", sub_type2=" + sub_type2 +
                ", body_length=" + body_length +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses only the request id and accepts any Packet subclass, which agrees with
        // PacketHeader.hashCode.
        return obj instanceof Packet && getRequestId() == ((Packet) obj).getRequestId();
    }

    public MessageChannel getChannel() {
        return getSocketMsgType();
    }

    public MessageChannel getMainType() {
        return getSocketMsgType();
    }

    /**
     * "v1" gives 1.
     */
    public int getVersion() {
        if (version == null || version.length() < 2) {
            return 0;
        }
        // Returns the decimal value of the second character, or -1 if it is not a digit; a null or
        // shorter version gives 0.
        return Character.digit(version.charAt(1), 10);
    }

    /**
     * sub_type1: 1 control / operation success, 2 message, 0 operation failure.
     */
    public byte getSubType() {
        return sub_type1;
    }

    public byte getSocketMsgSubType() {
        return sub_type1;
    }

    /**
     * sub_type2; for a failed operation (-1/0/x) the error code.
     */
    public byte getMessageType() {
        return sub_type2;
    }

    public byte getErrorCode() {
        return sub_type2;
    }

    public byte getStatusCode() {
        return sub_type2;
    }
}
