/*
 * Builds and decodes private-chat control packets (msg_type 2, sub_type1 1) that signal WebRTC
 * call events such as invitation, answer, refusal, hang-up and camera changes. An outgoing packet
 * is created from a ChatEventType and a message id. initDefaults sets the channel and category,
 * setSubType2Code turns the event into its numeric code, and serialize uses the message id's bytes
 * as the body. An incoming packet wraps a Packet and at once decodes the category and event from
 * the numeric codes, while getMsgId reads the whole body as the id.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.ChatEventType;
import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.message.type.MessageChannel;

import java.util.Arrays;

/**
 * 私聊控制消息包
 */
public class PrivateChatPacket2 extends Packet {

    private static final long serialVersionUID = -7162046428897030363L;

    public MessageCategory socketMsgSubType1;
    public ChatEventType socketMsgSubType2;

    public PrivateChatPacket2() {
        initDefaults();
    }

    public PrivateChatPacket2(ChatEventType subType2, String msgId) {
        // initDefaults must run before setSubType2Code. The event must be non-null, because
        // switching on a null enum throws NullPointerException.
        initDefaults();
        this.msg_id = msgId;
        this.socketMsgSubType2 = subType2;
        setSubType2Code();
    }

    public void initDefaults() {
        // Only the channel and category are set here; sub_type2 is left to setSubType2Code or to
        // the received packet.
        this.msg_type = 2;
        this.socketMsgType = MessageChannel.PrivateChat;
        this.sub_type1 = 1;
        this.socketMsgSubType1 = MessageCategory.Control;
    }

    public void setSubType2Code() {
        // Only the outgoing kinds have codes here: actions use odd codes 1-11, and camera changes
        // use 12 and 13; for example, AnswerWebRtcInvitation becomes 5. Receive-side kinds such as
        // AnsweredWebRtcInvitation fall to the default and get -1.
        switch (this.socketMsgSubType2) {
            case SendWebRtcInvitation:
                this.sub_type2 = 1;
                break;
            case CancelWebRtcInvitation:
                this.sub_type2 = 3;
                break;
            case AnswerWebRtcInvitation:
                this.sub_type2 = 5;
                break;
            case RefuseWebRtcInvitation:
                this.sub_type2 = 7;
                break;
            case HangUpWebRtc:
                this.sub_type2 = 9;
                break;
            case WebRtcMessage:
                this.sub_type2 = 11;
                break;
            case CameraCloseWebRtcMessage:
                this.sub_type2 = 12;
                break;
            case CameraOpenWebRtcMessage:
                this.sub_type2 = 13;
                break;
            default:
                this.sub_type2 = -1;
                break;
        }
    }

    @Override
    public byte[] serialize() {
        // A body that is already present is kept as it is. Otherwise the message id's bytes, in
        // the platform default charset, become the whole body. With neither, the base serialize
        // runs with a null body.
        if (null == this.body && null != this.msg_id) {
            this.body = this.msg_id.getBytes();
        }

        return super.serialize();
    }

    public PrivateChatPacket2(Packet packet) {
        // Both sub types are decoded at construction, so the cached enums are set from the
        // received codes before any caller reads them.
        super(packet);
        getSocketMsgSubType1();
        getSocketMsgSubType2();
    }

    @Override
    public String getMsgId() {
        if (null != msg_id) {
            return msg_id;
        }
        // The entire body is the message id, decoded with the platform default charset. An empty
        // or missing body returns null, unlike the "" returned by the contact packets.
        if (body != null && body.length > 0) {
            this.msg_id = new String(Arrays.copyOf(body, body.length));
        }

        return this.msg_id;
    }

    public MessageCategory getSocketMsgSubType1() {
        if (null != socketMsgSubType1) {
            return socketMsgSubType1;
        }
        // The category is decoded only when the inherited channel is PrivateChat; otherwise it is
        // UnKnow regardless of sub_type1.
        if (MessageChannel.PrivateChat == getSocketMsgType()) {
            if (this.sub_type1 == 1) {
                socketMsgSubType1 = MessageCategory.Control;
            } else if (this.sub_type1 == 2) {
                socketMsgSubType1 = MessageCategory.Message;
            } else {
                socketMsgSubType1 = MessageCategory.UnKnow;
            }
        } else {
            socketMsgSubType1 = MessageCategory.UnKnow;
        }
        return socketMsgSubType1;

    }

    public ChatEventType getSocketMsgSubType2() {
        if (null != socketMsgSubType2) {
            return socketMsgSubType2;
        }
        // Only Control packets are decoded. Each action has an odd code paired with the next even
        // code; for example, 3 is CancelWebRtcInvitation and 4 is CanceledWebRtcInvitation, while
        // 11 to 13 have no pair. Other codes or categories give UnKnow, which is cached like any
        // other result.
        if (MessageCategory.Control == getSocketMsgSubType1()) {
            switch (sub_type2) {
                case 1:
                    socketMsgSubType2 = ChatEventType.SendWebRtcInvitation;
                    break;
                case 2:
                    socketMsgSubType2 = ChatEventType.ReceiveWebRtcInvitation;
                    break;
                case 3:
                    socketMsgSubType2 = ChatEventType.CancelWebRtcInvitation;
                    break;
                case 4:
                    socketMsgSubType2 = ChatEventType.CanceledWebRtcInvitation;
                    break;
                case 5:
                    socketMsgSubType2 = ChatEventType.AnswerWebRtcInvitation;
                    break;
                case 6:
                    socketMsgSubType2 = ChatEventType.AnsweredWebRtcInvitation;
                    break;
                case 7:
                    socketMsgSubType2 = ChatEventType.RefuseWebRtcInvitation;
                    break;
                case 8:
                    socketMsgSubType2 = ChatEventType.RefusedWebRtcInvitation;
                    break;
                case 9:
                    socketMsgSubType2 = ChatEventType.HangUpWebRtc;
                    break;
                case 10:
                    socketMsgSubType2 = ChatEventType.DisconnectedWebRtc;
                    break;
                case 11:
                    socketMsgSubType2 = ChatEventType.WebRtcMessage;
                    break;
                case 12:
                    socketMsgSubType2 = ChatEventType.CameraCloseWebRtcMessage;
                    break;
                case 13:
                    socketMsgSubType2 = ChatEventType.CameraOpenWebRtcMessage;
                    break;
                default:
                    socketMsgSubType2 = ChatEventType.UnKnow;
                    break;
            }
        } else {
            socketMsgSubType2 = ChatEventType.UnKnow;
        }
        return socketMsgSubType2;
    }

}
