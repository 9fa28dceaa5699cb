/*
 * Frames packets as 2 version bytes, a 4-byte request id, three type bytes, a 4-byte body length,
 * the body and a 2-byte CRC16. The byte-array constructor checks the CRC and fills the fields,
 * decrypting the body with the shared ConferenceSocket.AesByteArray key; getSocketByte does the
 * reverse, encrypting the body and appending the CRC. Packets of type 5/1/1 skip encryption in
 * both directions. Equality and hashing use only req_id.
 */
package com.fenvetro.httpmodule.model;

import android.util.Log;

import com.fenvetro.commonmodule.encryption.CRCUtils;
import com.fenvetro.commonmodule.encryption.ClientEncryption;
import com.fenvetro.httpmodule.socket.ConferenceSocket;
import com.fenvetro.httpmodule.socket.DataConvertByte;

import java.util.Arrays;
import java.util.Objects;

public class ConfPacket {
    private static final String TAG = "ConfPacket";
    /**
     * 13 header bytes plus the 2-byte CRC; a frame's size is this plus the body length.
     */
    private static final int baseLength = 15;
    private String version = "v1";
    public int req_id = 0;
    public byte msg_type;
    public byte sub_type1;
    public byte sub_type2;
    /**
     * Read from a received frame, where it is the encrypted length; getSocketByte ignores it and
     * writes the length of the bytes it actually sends.
     */
    public int body_length;
    public static final short Packet_MsgType_Contacts                   = 0X01;  // 通讯录
    public static final short Packet_MsgType_Other                   = 0X05;
    public byte[] body;

    public ConfPacket() {
    }
    public ConfPacket(byte[] receiveByte) {
        int byteLength = receiveByte.length;
        // Fewer than two bytes throws here. The last two bytes are the CRC; the rest is
        // checksummed, and the last two of intToByteArray's four bytes, reversed, must equal them.
        byte[] receiveCrc = Arrays.copyOfRange(receiveByte, byteLength - 2, byteLength);
        int data_crc16 = CRCUtils.alex_crc16(Arrays.copyOfRange(receiveByte, 0, byteLength - 2), byteLength - 2);
        byte[] crc16Byte = reverseOrderArray(Arrays.copyOfRange(DataConvertByte.intToByteArray(data_crc16), 2, 4));
        // On a CRC mismatch nothing is thrown and every field keeps its default: version v1,
        // req_id 0, null body.
        if (Arrays.equals(receiveCrc, crc16Byte)) {
            version = new String(Arrays.copyOfRange(receiveByte,0,2));
            req_id = DataConvertByte.byteArrayToInt(Arrays.copyOfRange(receiveByte,2,6));
            msg_type = receiveByte[6];
            sub_type1 = receiveByte[7];
            sub_type2 = receiveByte[8];
            body_length = DataConvertByte.byteArrayToInt(Arrays.copyOfRange(receiveByte,9,13));
            // this packet type carries an unencrypted body
            if(msg_type == 5 && sub_type1 == 1 && sub_type2 == 1){
                // The body is everything between byte 13 and the CRC, not body_length bytes.
                body = Arrays.copyOfRange(receiveByte,13,byteLength - 2);
            }else {
                // A zero or negative declared length leaves body null even if bytes follow.
                if(body_length > 0){
                    try {
                        byte[] sourceBytes = Arrays.copyOfRange(receiveByte, 13, byteLength - 2);
                        body = ClientEncryption.aesDecode(ConferenceSocket.AesByteArray, sourceBytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new IllegalStateException("Failed to decrypt packet body", e);
                    }
                }
            }
            Log.d(TAG, "received ConfPacket: "+this.toString());
        }
    }
    public byte[] getSocketByte() {
        byte[] versionByte = version.getBytes();
        byte[] req_idByte = getReq_id();
        // A null body becomes an empty array and stays so on this object.
        if(body == null) body = new byte[0];
        byte[] bodyAesByte;
        if (msg_type == 5 && sub_type1 == 1 && sub_type2 == 1){
            bodyAesByte = body;
        }else {
            try {
                // An empty body is not encrypted, giving a 15-byte frame; a body that encrypts to
                // 32 bytes gives 47 bytes with 32 in the length field.
                bodyAesByte = body != null && body.length>0 ? ClientEncryption.aesEncryption(ConferenceSocket.AesByteArray, body) : new byte[0];
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("Failed to encrypt packet body", e);
            }
        }
        byte[] bodyLengthByte = (DataConvertByte.intToByteArray(bodyAesByte == null ? 0 : bodyAesByte.length));
        byte[] data = new byte[baseLength + bodyAesByte.length];
        // version must encode to two bytes, as v1 does; a longer one spills into the req_id slot,
        // which the next copy overwrites.
        System.arraycopy(versionByte, 0, data, 0, versionByte.length);
        System.arraycopy(req_idByte, 0, data, 2, req_idByte.length);
        data[6] = msg_type;
        data[7] = sub_type1;
        data[8] = sub_type2;
        System.arraycopy(bodyLengthByte, 0, data, 9, bodyLengthByte.length);
        System.arraycopy(bodyAesByte, 0, data, 13, bodyAesByte.length);
        // The CRC covers everything but the final two still-empty bytes, then goes there in the
        // same reversed two-byte form the receiving constructor checks.
        int crc16 = CRCUtils.alex_crc16(Arrays.copyOf(data, data.length - 2), data.length - 2);
        byte[] crc16Byte = reverseOrderArray(Arrays.copyOfRange(DataConvertByte.intToByteArray(crc16), 2, 4));
        System.arraycopy(crc16Byte, 0, data, data.length - 2, 2);
        Log.d(TAG, "send PacketByte: " + Arrays.toString(data));
        return data;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    private byte[] getReq_id() {
        return DataConvertByte.intToByteArray(this.req_id);
    }
    public void setReq_id(int req_id) {
        this.req_id = req_id;
    }
    public byte getMsg_type() {
        return msg_type;
    }
    public byte getSub_type1() {
        return sub_type1;
    }
    public byte getSub_type2() {
        return sub_type2;
    }
    /**
     * Returns a new reversed copy, e.g. {1, 2} becomes {2, 1}.
     */
    public static byte[] reverseOrderArray(byte[] srcArray) {
        byte[] desArray = new byte[srcArray.length];
        for(int i = 0; i < srcArray.length; i++) {
            desArray[srcArray.length - 1 - i] = srcArray[i];
        }
        return desArray;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConfPacket that = (ConfPacket) o;
        // Only req_id counts: packets with the same id are equal whatever their types or body.
        return req_id == that.req_id;
    }
    @Override
    public int hashCode() {
        return Objects.hash(req_id);
    }

    @Override
    public String toString() {
        // req_id is not printed and body appears as the array's default toString, not its bytes.
        return "ConfPacket{" +
                "version='" + version + '\'' +
                ", msg_type=" + msg_type +
                ", sub_type1=" + sub_type1 +
                ", sub_type2=" + sub_type2 +
                ", body_length=" + body_length +
                ", body=" + body +
                '}';
    }
}
