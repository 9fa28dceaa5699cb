/*
 * Private chat packets built from a peer id and message id are written with the same body layout
 * as GroupChatPacket: id-type byte, 8-byte peer id, message id. They go out as type 5 with
 * sub-types 2 and 7. Packets built from a received Packet have their body parsed at once, with the
 * first byte choosing a content layout. Only the call-record layout 0x05 stores anything: it turns
 * the call result into text and saves it to the private chat and message list stores. The read
 * helpers share a tail layout after each fixed part: an 8-byte id, an 8-byte timestamp, a 2-byte
 * length and the message id.
 */
package com.fenvetro.httpmodule.packet;

import android.text.TextUtils;

import com.fenvetro.databasemodule.room.entity.TPrivateChatMessage;
import com.fenvetro.databasemodule.room.manager.MessageListRepo;
import com.fenvetro.databasemodule.room.manager.PrivateChatManager;

import java.util.Arrays;

/**
 * 私聊消息包.
 */
public class PrivateChatPacket extends Packet {
    private static final long serialVersionUID = 1549072422046444324L;

    /**
     * id 类型 1.好友, 2.群组
     */
    public byte id_type;

    /**
     * 好友或群组id
     */
    public long id;

    /**
     * 聊天对方id
     */
    public long other_id;

    /**
     * 包体中的内容类型
     */
    private byte msgType;

    private long from;

    private long serverTime;

    private short idLength;

    private byte[] msg;

    /**
     * 私聊消息.
     *
     * @param isGroup  是否群组
     * @param other_id 好友或群组id
     * @param msg_id   消息id
     */
    public PrivateChatPacket(boolean isGroup, long other_id, String msg_id) {
        id_type = isGroup ? (byte) 2 : (byte) 1;
        this.id = other_id;
        this.msg_id = msg_id;
        this.sub_type2 = 7;
        this.sub_type1 = 2;
        this.msg_type = 5;
    }

    /**
     * 序列化.
     *
     * @see Packet#serialize()
     */
    @Override
    public byte[] serialize() {
        // Unlike GroupChatPacket, a peer id of 0 is still serialized; only an empty message id
        // returns null.
        if (TextUtils.isEmpty(this.msg_id)) {
            return null;
        }
        // 转消息id为byte数组
        byte[] msgIdBytes = msg_id.getBytes();

        this.body = new byte[msgIdBytes.length + 1 + 8];

        this.body[0] = id_type;
        byte[] idBytes = longToBytes(id);
        System.arraycopy(idBytes, 0, this.body, 1, 8);
        System.arraycopy(msgIdBytes, 0, this.body, 9, msgIdBytes.length);

        return super.serialize();
    }

    /**
     * 私聊消息.
     *
     * @param packet   包
     * @param other_id 对方id
     */
    public PrivateChatPacket(Packet packet, long other_id) {
        super(packet);
        this.other_id = other_id;

        // Parsing runs in the constructor, so building this packet from a call record can already
        // write to the database.
        parseBody();
    }

    /**
     * 获取包体中的内容类型，取包体第一个字节
     */
    public byte resolveMsgType() {
        // Only a positive cached value is returned early, so a first byte of 0 or a negative byte
        // is read again on every call.
        if (msgType > 0) {
            return msgType;
        }

        if (this.body != null && this.body.length > 0) {
            msgType = this.body[0];
        } else {
            msgType = 0;
        }

        return msgType;
    }


    /**
     * 解析包体
     */
    public byte[] parseBody() {
        byte msgType = resolveMsgType();
        if (this.body == null || this.body.length == 0) return null;

        String text = "";
        String msgId = "";
        // Cases 0x01 to 0x04 only check bounds and decode values; only case 0x05 acts on the body.
        switch (msgType) {
            case 0x01:
                if (this.body.length < 3) break;
                byte[] byteLen = Arrays.copyOfRange(this.body, 1, 3);
                short len = bytesToShort(byteLen);
                if (len > 0 && this.body.length >= (3 + len)) {
                    String content = new String(Arrays.copyOfRange(this.body, 3, 3 + len));
                    long fromId = readLong(3 + len);
                    long timeStamp = readNextLong(3 + len);
                    String msgId2 = readString(3 + len);
                }
                break;
            case 0x02:
                if (this.body.length < 10) break;
                byte[] fromByte = Arrays.copyOfRange(this.body, 1, 9);
                long from = bytesToLong(fromByte);
                byte platform = this.body[9];
                long timeStamp = readLong(10);
                long psvTimeStamp = readNextLong(10);
                String msg_id = readString(10);
                break;
            case 0x03:
                if (this.body == null || this.body.length < 13) break;
                byte[] byteFrom = Arrays.copyOfRange(this.body, 1, 9);
                long fromId = bytesToLong(byteFrom);

                byte[] byteSubType1 = Arrays.copyOfRange(this.body, 9, 11);
                int subType1 = bytesToShort(byteSubType1);
                byte[] byteSubType2 = Arrays.copyOfRange(this.body, 11, 13);
                int subType2 = bytesToShort(byteSubType2);

                long msgIdTimeStamp = readLong(13);
                readNextLong(13);
                String msgId2 = readString(13);
                break;
            case 0x04:
                if (this.body.length > 15) {
                    byte[] serviceIDBytes = Arrays.copyOfRange(this.body, 1, 9);
                    bytesToLong(serviceIDBytes);
                    byte[] fileTypeInfoBytes = Arrays.copyOfRange(this.body, 9, 13);
                    bytesToInt(fileTypeInfoBytes);
                    byte[] subTypeInfoBytes = Arrays.copyOfRange(this.body, 13, 15);
                    int subTypeInfoLength = bytesToShort(subTypeInfoBytes);
                    if (subTypeInfoLength > 0 && this.body.length > subTypeInfoLength + 15) {
                        byte[] subTypeInfoContentBytes = Arrays.copyOfRange(this.body, 15,
                                subTypeInfoLength + 15);
                        String subTypeInfoContent = new String(subTypeInfoContentBytes);
                        long len2 = readLong(15 + subTypeInfoLength);
                        long nextLong = readNextLong(15 + subTypeInfoLength);
                        msgId = readString(15 + subTypeInfoLength);
                    }
                }
                break;
            case 0x05:
                // Call layout: byte 0 is 5, bytes 1 to 4 hold the duration in seconds, byte 5 the
                // call type and byte 6 the result code, followed by the shared tail from offset 7.
                if (this.body == null || this.body.length < 7) break;
                byte[] durationBytes = Arrays.copyOfRange(this.body, 1, 5);
                int durationSeconds = bytesToInt(durationBytes);
                byte callType = this.body[5];
                byte resultCode = this.body[6];
                text = "已取消";
                // Codes 0, 1 and 3 give "已取消", 2 gives "已拒绝", and 4 returns null with nothing
                // saved. Any other code shows the duration; e.g. 3725 seconds gives "通话时长
                // 01:02:05".
                switch (resultCode) {
                    case 0:
                        text = "已取消";
                        break;
                    case 1:
                        text = "已取消";
                        break;
                    case 2:
                        text = "已拒绝";
                        break;
                    case 3:
                        break;
                    case 4:
                        return null;
                    default:
                        text = "通话时长 " + formatDuration(durationSeconds);
                        break;
                }
                // 通话基本信息之后依次是发送者id、时间戳和消息id
                long callerId = readLong(7);
                long callTime = readNextLong(7);
                msgId = readString(7);
                // A call record without a message id is not saved; call type 2 is saved as video.
                if (!TextUtils.isEmpty(msgId))
                    saveMessage(callerId, callType == 2, text, callTime, msgId);
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * 返回格式化的时间
     *
     * @param second 秒数
     * @return mm:ss 或 hh:mm:ss
     */
    public String formatDuration(int second) {
        // Zero or negative seconds give "00:00". Under an hour the result is mm:ss, e.g. 125 gives
        // "02:05". From 360000 seconds (100 hours) on, the result is capped at "99:59:59".
        if (second <= 0) {
            return "00:00";
        }
        String hms;
        int mm = second / 60;//分
        if (mm < 60) {
            int ss = second % 60;//秒
            return twoDigits(mm) +
                    ":" +
                    twoDigits(ss);
        }
        int hh = mm / 60;//时
        if (hh > 99) {
            hms = "99:59:59";
        } else {
            mm = mm % 60;
            int ss = second - hh * 3600 - mm * 60;//秒
            hms =
                    twoDigits(hh) +
                            ":" +
                            twoDigits(mm) +
                            ":" +
                            twoDigits(ss);
        }
        if (hms.length() > 6 && hms.startsWith("00:")) {
            return hms.substring(3);
        }
        return hms;
    }

    /**
     * Pads 0 to 9 with a leading zero; negatives and values of 10 or more are printed as they are,
     * e.g. 123 stays "123".
     */
    public static String twoDigits(int n) {
        if (n >= 0 && n < 10) {
            return "0" + Integer.toString(n);
        }
        return n + "";
    }

    /**
     * 读取 start 处的 8 字节 long.
     */
    private long readLong(int start) {
        // Returns 0 rather than throwing when fewer than 8 bytes remain from start.
        if (body != null && body.length >= start + 8) {
            byte[] bytes = Arrays.copyOfRange(this.body, start, start + 8);
            return bytesToLong(bytes);
        }
        return 0;
    }

    /**
     * Reads the 8 bytes after the long at start, i.e. offsets start+8 to start+15, or returns 0 if
     * the body is too short.
     */
    private long readNextLong(int start) {
        if (body != null && body.length >= start + 8 + 8) {
            byte[] bytes = Arrays.copyOfRange(this.body, start + 8, 8 + 8 + start);
            return bytesToLong(bytes);
        }
        return 0;
    }

    private short readShort(int start) {
        // Reads the 2-byte length that follows both longs, at start+16.
        if (body != null && body.length >= start + 8 + 8 + 2) {
            byte[] bytes = Arrays.copyOfRange(this.body, start + 16, 16 + 2 + start);
            return bytesToShort(bytes);
        }
        return 0;
    }

    private String readString(int start) {
        String result = "";
        // The length only signals that an id is present; the text runs from start+18 to the end of
        // the body in the platform default charset. A null body gives length 0, so body.length is
        // never reached.
        int length = readShort(start);
        if (length > 0 && body.length > start + 8 + 8 + 2) {
            byte[] methodBody = Arrays.copyOfRange(this.body, 18 + start, body.length);
            result = new String(methodBody);
        }
        return result;
    }

    public void saveMessage(long fromId, boolean isVideo, String text, long timeStamp, String msgId) {
        // The record belongs to this chat's peer other_id. It counts as the user's own when fromId
        // differs from other_id, which also picks view type -8 instead of -2.
        TPrivateChatMessage privateMsg = new TPrivateChatMessage();
        privateMsg.setContact_id(this.other_id);
        privateMsg.setTimestamp(timeStamp);
        privateMsg.setMsg_id(msgId);
        privateMsg.setText(text);
        // Call type 2 gives file_class 6, otherwise 5; the record is stored already read, with
        // send_state 0.
        privateMsg.file_class = isVideo ? (byte) 6 : (byte) 5;
        privateMsg.send_state = 0;
        privateMsg.is_read = true;
        privateMsg.isSelf = fromId != this.other_id;
        privateMsg.isGroup = false;
        privateMsg.adapterViewType = privateMsg.isSelf ? -8 : -2;
        PrivateChatManager.saveMessage(privateMsg);

        //保持会话
        privateMsg.id_type = 1;
        // id_type 1 is set on the same object before it goes to
        // MessageListRepo.recordPrivateMessage to keep the conversation entry.
        MessageListRepo.recordPrivateMessage(privateMsg);
    }
}
