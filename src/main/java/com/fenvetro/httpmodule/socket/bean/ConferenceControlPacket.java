/*
 * Models a conference control packet on top of ConfV1Packet, with msg_type 4 and sub_type1 1 when
 * built for sending. The cf_id and cf_code constructors build outgoing packets, while the copy
 * constructor wraps a parsed ConfV1Packet and decodes its sub types. sub_type1 and sub_type2 are
 * mapped lazily to enums and cached, and getCf_id likewise reads the conference id from the first
 * 8 body bytes. When sending without a body, the 8-byte cf_id becomes the body before ConfV1Packet
 * encrypts and frames it.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.ConferenceSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;

import java.io.Serializable;
import java.util.Arrays;

public class ConferenceControlPacket extends ConfV1Packet implements Serializable {
    private static final long serialVersionUID = -8189897518401161782L;
    private final static String TAG = "ConferenceControlPacket";

    /**
     * Zero means not yet known; getCf_id only trusts positive values.
     */
    public long cf_id;
    /**
     * Only the String constructor sets this, and getBodyByteArray never writes it into the frame.
     */
    public String cf_code;

    //会议操作小类
    public SocketMsgSubType1 socketMsgSubType1;

    //会议信息
    public ConferenceSubType2 socketMsgSubType2;

    public ConferenceControlPacket(long cf_id) {
        // The implicit super() call sets version to "v1"; the raw bytes and their cached enums are
        // set together, and sub_type2 is left for the caller.
        this.cf_id = cf_id;
        this.msg_type = 4;
        this.socketMsgType = SocketMsgType.Conference;
        this.sub_type1 = 1;
        this.socketMsgSubType1 = SocketMsgSubType1.Control;
    }

    public ConferenceControlPacket(String cf_code) {
        // cf_id stays 0 here, so unless body is set, getBodyByteArray sends longToByteArray(0) as
        // the body.
        this.cf_code = cf_code;
        this.msg_type = 4;
        this.socketMsgType = SocketMsgType.Conference;
        this.sub_type1 = 1;
        this.socketMsgSubType1 = SocketMsgSubType1.Control;
    }

    public ConferenceControlPacket(ConfV1Packet confV1Packet) {
        // body is shared with the source packet, not copied.
        super(confV1Packet);

        // Fills the three enum caches from the copied raw bytes; a socketMsgType copied from the
        // source is kept as is.
        this.socketMsgType = getSocketMsgType();
        this.socketMsgSubType1 = getSocketMsgSubType1();
        this.socketMsgSubType2 = getSocketMsgSubType2();

    }

    public long getCf_id() {
        // A positive cf_id is returned directly; otherwise the first 8 body bytes are decoded, and
        // a body shorter than 8 bytes leaves the current value. A decoded zero or negative value
        // is not trusted on the next call, so it is decoded again.
        if (cf_id > 0) {
            return cf_id;
        }
        if (body != null && body.length >= 8) {
            byte[] cfIdBytes = Arrays.copyOf(body, 8);
            cf_id = byteArrayToLong(cfIdBytes);
        }
        return cf_id;
    }

    public String getCf_code() {
        // Never returns null; a missing code reads as an empty string.
        return cf_code == null ? "" : cf_code;
    }

    public SocketMsgSubType1 getSocketMsgSubType1() {
        // Cached after the first call: 1 maps to Control, 2 to Message, anything else to UnKnow.
        if (socketMsgSubType1 != null) {
            return socketMsgSubType1;
        }
        switch (sub_type1) {
            case 1:
                socketMsgSubType1 = SocketMsgSubType1.Control;
                break;
            case 2:
                socketMsgSubType1 = SocketMsgSubType1.Message;
                break;
            default:
                socketMsgSubType1 = SocketMsgSubType1.UnKnow;
                break;
        }
        return socketMsgSubType1;
    }

    public ConferenceSubType2 getSocketMsgSubType2() {
        // The result is cached from sub_type2 as it stands at the first call, so an outgoing
        // packet must set sub_type2 before this or toString runs, or it keeps that first mapping.
        if (socketMsgSubType2 != null) {
            return socketMsgSubType2;
        }
        // Non-Control packets, including Message ones, always map to UnKnow.
        if (SocketMsgSubType1.Control == getSocketMsgSubType1()) {
            // Codes 1-30 map in declaration order here, e.g. 24 gives ConferenceLock; any other
            // value gives UnKnow.
            switch (sub_type2) {
                case 1:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceAdd;//加入会议
                    break;
                case 2:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceOtherDeviceAdd;//加入会议（其他设备加入）
                    break;
                case 3:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceContactAdd;//联系人加入会议
                    break;
                case 4:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceLeave;//会议离开
                    break;
                case 5:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceContactLeave;//会议联系人离开
                    break;
                case 6:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceInvited;//邀请好友 未接通
                    break;
                case 7:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceSetInvited;//邀请好友 已接通
                    break;
                case 8:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceInvitedContact;//接收邀请信息
                    break;
                case 9:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceOut;//挂断
                    break;
                case 10:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceSetOut;//踢人
                    break;
                case 11:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceSetContactOut;//接收踢人
                    break;
                case 12:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceAllVoiceClose;//所有说话关闭
                    break;
                case 13:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceAllVoiceOpen;//所有说话打开
                    break;
                case 14:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceSetAllVoiceOpen;//接收所有说话打开
                    break;
                case 15:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceContactVoiceClose;//控制联系人静默
                    break;
                case 16:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceSetVoiceClose;//被控制联系人静默
                    break;
                case 17:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceSetContactVoiceClose;//接收控制联系人静默
                    break;
                case 18:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceContactVoiceOpen;//控制联系人说话打开
                    break;
                case 19:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceRequestVoiceOpen;//申请说话
                    break;
                case 20:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceVoice;//打开关闭麦克风
                    break;
                case 21:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceContactVoice;//控制联系人麦克风
                    break;
                case 22:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceCamera;//打开关闭摄像头
                    break;
                case 23:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceContactCamera;//控制联系人摄像头
                    break;
                case 24:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceLock;//锁定会议室
                    break;
                case 25:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceHost;//申请成为主持人
                    break;
                case 26:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceSetHost;//成为主持人
                    break;
                case 27:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceSetContactHost;//设置联系人成为主持人
                    break;
                case 28:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceHostBack;//申请取消主持人
                    break;
                case 29:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceContactHostBack;//主持人取消主持人
                    break;
                case 30:
                    socketMsgSubType2 = ConferenceSubType2.ConferenceOver;//会议结束
                    break;
                default:
                    socketMsgSubType2 = ConferenceSubType2.UnKnow;
                    break;
            }
        } else {
            socketMsgSubType2 = ConferenceSubType2.UnKnow;
        }
        return socketMsgSubType2;
    }

    //封装
    @Override
    public byte[] getBodyByteArray() {
        // The body is assigned, not just used once, so later changes to cf_id don't reach it; this
        // reads the field directly, not getCf_id.
        if (body == null) {//没有消息体时用会议id作为消息体
            body = longToByteArray(cf_id);
        }
        // The parent encrypts the body, assigns a new req_id and adds the CRC.
        return super.getBodyByteArray();
    }

    @Override
    public String toString() {
        // Calls the lazy getters, so printing a packet can fill cf_id and the enum caches.
        return "ConferenceControlPacket{" +
                "cf_id=" + getCf_id() +
                ", socketMsgSubType1=" + getSocketMsgSubType1() +
                ", socketMsgSubType2=" + getSocketMsgSubType2() +
                '}';
    }
}
