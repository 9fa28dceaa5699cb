/*
 * Converts a packet to and from a binary frame: 2-byte version, 4-byte req_id, three type bytes,
 * 4-byte body length, body, and a 2-byte CRC-16 over all preceding bytes. Parsing checks the CRC,
 * reads the header and decrypts the body with the static key ConferenceSocket.AesByteArray.
 * getBodyByteArray encrypts with that key, stamps a fresh id from UniqueReqId and appends the
 * byte-reversed CRC. Key-exchange packets (msg_type 5, sub_type1 1, sub_type2 1) bypass encryption
 * both ways; other outgoing packets lose their body if the key is null.
 */
package com.fenvetro.httpmodule.socket.bean;

import android.util.Log;

import com.fenvetro.commonmodule.encryption.CRCUtils;
import com.fenvetro.commonmodule.encryption.ClientEncryption;
import com.fenvetro.httpmodule.socket.ConferenceSocket;
import com.fenvetro.httpmodule.socket.UniqueReqId;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;

import java.io.Serializable;
import java.util.Arrays;

//  1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2
//  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
//  |   version     |            req_id                             |
//  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
//  |msg_type|sub_type1| sub_type2|           body_length          |
//  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
//  |                   body                                        |
//  |                     ...       ...                             |
//  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
//  |         check       |
//  +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+

public class ConfV1Packet extends Packet implements Serializable {
    private static final long serialVersionUID = 3364777908942843685L;
    private final static String TAG = "ConfV1Packet";

    /**
     * Holds the plaintext body; getBodyByteArray writes the encrypted form into the frame and
     * leaves this field as it was.
     */
    public byte[] body;//组装后发送

    /**
     * 2 version + 4 req_id + 3 type bytes + 4 body length + 2 CRC = 15, the size of a frame with
     * an empty body and the minimum the parser accepts.
     */
    private final static int baseLength = 2 + 4 + 1 + 1 + 1 + 4 + 2;

    public SocketMsgType socketMsgType;//本地字段 网络数据库都不存

    public ConfPacketType mPacketType;//本地字段 网络数据库都不存

    public boolean isSendFail;//本地字段 是否已经发送，但是最终失败了，

    //本地消息id，发送成功后，首页显示
    public String localMessageKey;

    public boolean isUpdate;//更新消息用

    public ConfV1Packet() {
        // "v1" encodes to exactly the two bytes the version slot holds.
        this.version = "v1";
    }

    public ConfV1Packet(ConfV1Packet confV1Packet) {
        this.version = "v1";
        this.req_id = confV1Packet.getReq_id();
        this.msg_type = confV1Packet.getMsg_type();
        this.sub_type1 = confV1Packet.getSub_type1();
        this.sub_type2 = confV1Packet.getSub_type2();
        // Shares the source's body array rather than copying it; body_length is recomputed from
        // it, and the version is always reset to "v1".
        this.body = confV1Packet.body;
        this.body_length = this.body == null ? 0 : this.body.length;
        this.crc = confV1Packet.crc;
        this.socketMsgType = confV1Packet.getSocketMsgType();
    }

    //解析
    public ConfV1Packet(byte[] allByteArray) throws Exception {
        // Null, short or CRC-failing input returns early and leaves fields unset instead of
        // throwing, so callers detect bad frames only through those unset values.
        if (allByteArray == null || allByteArray.length < baseLength) {
            return;
        }

        int frameLength = allByteArray.length;

        //检验码
        byte[] crcByteArray = Arrays.copyOfRange(allByteArray, frameLength - 2, frameLength);

        //最后两位  校验码
        //计算得到的校验码
        int crc = CRCUtils.alex_crc16(Arrays.copyOfRange(allByteArray, 0, frameLength - 2), frameLength - 2);
        // Keeps the last two of the four bytes from intToByteArray and reverses them, matching the
        // reversed shortToByteArray trailer that getBodyByteArray writes.
        byte[] calCacheCRC = reverseOrderArray(Arrays.copyOfRange(intToByteArray(crc),2,4));

        if (!Arrays.equals(crcByteArray, calCacheCRC)) {// 该消息校验失败
            return;
        }
        //version 2个字节
        this.version = new String(Arrays.copyOf(allByteArray, 2));//不带控制字符
        //req_id 4个字节
        this.req_id = byteArrayToInt(Arrays.copyOfRange(allByteArray, 2, 6));//不带控制字符
        //mgs_type 分类 1个字节
        this.msg_type = allByteArray[6];//不带控制字符
        //sub_type1 子类 发送
        this.sub_type1 = allByteArray[7];//不带控制字符
        //sub_type2 请求
        this.sub_type2 = allByteArray[8];//不带控制字符
        //body 长度
        this.body_length = byteArrayToInt(Arrays.copyOfRange(allByteArray, 9, 13));

        if (this.body_length <= 0) {
            return;
        }
        //body，交换密钥的消息不加密
        if (msg_type == 5 && sub_type1 == 1 && sub_type2 == 1) {
            this.body = Arrays.copyOfRange(allByteArray, 13, frameLength - 2);//不带控制字符
        } else if (ConferenceSocket.AesByteArray != null) {
            byte[] bodyByteArray = Arrays.copyOfRange(allByteArray, 13, frameLength - 2);//不带控制字符
            // Any exception from aesDecode propagates out of the constructor; otherwise
            // body_length becomes the plaintext length, not the header's ciphertext length.
            this.body = ClientEncryption.aesDecode(ConferenceSocket.AesByteArray, bodyByteArray);
            this.body_length = this.body.length;
        } else {
            // Without a key the body is kept undecrypted and body_length keeps the header value.
            Log.d(TAG, "ConfV1Packet: \u6ca1\u6709\u5bc6\u94a5");
            this.body = Arrays.copyOfRange(allByteArray, 13, frameLength - 2);//不带控制字符
        }
    }

    /**
     * 返回当前数据类型
     *
     * @return SocketMsgType
     */
    public SocketMsgType getSocketMsgType() {
        // Caches the first mapping, so later changes to msg_type are not reflected; msg_type is a
        // byte, so 0xFF on the wire gives -1 and Operation.
        if (socketMsgType != null) {
            return socketMsgType;
        }
        switch (msg_type) {
            case -1:
                socketMsgType = SocketMsgType.Operation;
                break;
            case 1:
                socketMsgType = SocketMsgType.Contacts;
                break;
            case 2:
                socketMsgType = SocketMsgType.PrivateChat;
                break;
            case 3:
                socketMsgType = SocketMsgType.GroupChat;
                break;
            case 4:
                socketMsgType = SocketMsgType.Conference;
                break;
            case 5:
                socketMsgType = SocketMsgType.Other;
                break;
            default:
                socketMsgType = SocketMsgType.UnKnow;
                break;
        }
        return socketMsgType;
    }

    //封装
    public byte[] getBodyByteArray() {

        int bodyLength = 0;

        byte[] byteMsg = null;

        // If body is null, no key is set, or encryption throws, byteMsg stays null and the frame
        // is built with an empty body and length 0.
        try {
            if (this.body != null) {
                if (this.msg_type == 5 && this.sub_type2 == 1 && this.sub_type1 == 1) {//如果交换密钥的话
                    byteMsg = this.body;
                } else if (ConferenceSocket.AesByteArray != null) {
                    byteMsg = ClientEncryption.aesEncryption(ConferenceSocket.AesByteArray, this.body);
                } else {
                    Log.d(TAG, "\u65e0\u5bc6\u94a5\uff0csocket \u9700\u8981\u91cd\u8fde");
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "\u5f02\u5e38\uff0csocket \u9700\u8981\u91cd\u8fde");
        }

        if (byteMsg != null && byteMsg.length != 0) {
            bodyLength = byteMsg.length;
        }
        this.body_length = bodyLength;

        // For example a 32-byte encrypted body gives 15 + 32 = 47 bytes.
        int allCap = baseLength + bodyLength;

        byte[] allByteArray = new byte[allCap];

        //version 2个字节
        byte[] versionBytes = version.getBytes();
        // A version shorter than two bytes leaves the rest of its slot zero; longer ones are cut
        // to two.
        System.arraycopy(versionBytes, 0, allByteArray, 0, Math.min(versionBytes.length, 2));
        //req_id 4个字节
        req_id = UniqueReqId.getReq_id();
        System.arraycopy(intToByteArray(req_id), 0, allByteArray, 2, 4);

        //mgs_type 分类 1个字节
        allByteArray[6] = this.msg_type;
        //sub_type1 子类 发送
        allByteArray[7] = this.sub_type1;
        //sub_type2 请求
        allByteArray[8] = this.sub_type2;

        byte[] bodyLengthBytes = intToByteArray(bodyLength);
        System.arraycopy(bodyLengthBytes, 0, allByteArray, 9, 4);

        if (bodyLength > 0) {
            //body
            System.arraycopy(byteMsg, 0, allByteArray, 13, bodyLength);
        }

        // crc 校验范围：除最后两个校验字节外的全部数据
        crc = (short) CRCUtils.alex_crc16((Arrays.copyOf(allByteArray, allByteArray.length - 2)), allByteArray.length - 2);

        // 校验码高低位颠倒后附加在末尾
        byte[] checkByteArray = reverseOrderArray(shortToByteArray(crc));

        //字节
        System.arraycopy(checkByteArray, 0, allByteArray, allByteArray.length - 2, 2);

        return allByteArray;
    }

    //将数组反序
    public byte[] reverseOrderArray(byte[] srcArray) {
        // Returns a new reversed array, e.g. {a, b} becomes {b, a}; the source is not modified.
        byte[] desArray = new byte[srcArray.length];
        for (int i = 0; i < srcArray.length; i++) {
            desArray[srcArray.length - 1 - i] = srcArray[i];
        }
        return desArray;
    }

    @Override
    public boolean equals(Object packet) {
        // Equality rests only on req_id, ignoring type and body.
        if (packet instanceof ConfV1Packet) {
            ConfV1Packet confV1Packet = (ConfV1Packet) packet;
            return getReq_id() == confV1Packet.getReq_id();
        } else {
            return false;
        }
    }
}
