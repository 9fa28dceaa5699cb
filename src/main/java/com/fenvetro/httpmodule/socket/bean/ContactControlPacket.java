/*
 * Models a private-chat control packet (msg_type 2, sub_type1 1) whose body is just the 8-byte
 * contact user id. Outgoing packets are built from a PrivateChatMsgSubType2 value, and
 * initSubType2 turns that enum into the numeric sub_type2 codes 9 to 18. Incoming packets are
 * wrapped from a ConfV1Packet, and the getters do the reverse: they decode the enums from the
 * numeric codes and user_id from the body, then cache the results. getBodyByteArray only builds a
 * body when none exists, so subclasses can set a longer body first and then call up through it.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.PrivateChatMsgSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;

import java.util.Arrays;

public class ContactControlPacket extends ConfV1Packet {

    private static final long serialVersionUID = -7162046428897030363L;
    public long user_id;
    private SocketMsgSubType1 socketMsgSubType1;
    /**
     * Both enum fields double as caches: null means the value has not yet been derived from the
     * numeric codes.
     */
    private PrivateChatMsgSubType2 socketMsgSubType2;

    public ContactControlPacket() {
        init();
    }

    /**
     * Sets the enum before initSubType2, which reads it to choose sub_type2.
     */
    public ContactControlPacket(PrivateChatMsgSubType2 privateChatMsgSubType2,long contactId) {
        init();
        this.user_id = contactId;
        this.socketMsgSubType2 = privateChatMsgSubType2;
        initSubType2();
    }

    /**
     * Shared by the outgoing constructors; it sets the numeric codes and the enums together so
     * they agree.
     */
    private void init() {
        msg_type = 2;
        socketMsgType = SocketMsgType.PrivateChat;
        sub_type1 = 1;
        socketMsgSubType1 = SocketMsgSubType1.Control;
    }

    /**
     * Keeps sub_type2 in step with the enum; assigning the field directly would leave the numeric
     * code stale.
     */
    public void setSocketMsgSubType2(PrivateChatMsgSubType2 socketMsgSubType2) {
        this.socketMsgSubType2 = socketMsgSubType2;
        initSubType2();
    }

    /**
     * socketMsgSubType2 must be non-null, because switching on a null enum throws
     * NullPointerException. Any value outside the ten handled cases, including UnKnow, sets
     * sub_type2 to -1.
     */
    public void initSubType2() {
        switch (socketMsgSubType2) {
            case ContactSendVideoInvitation:
                sub_type2 = 9;
                break;
            case ContactReceiveVideoInvitation:
                sub_type2 = 10;
                break;
            case ContactCancelVideoInvitation:
                sub_type2 = 11;
                break;
            case ContactCanceledVideoInvitation:
                sub_type2 = 12;
                break;
            case ContactAgreeVideoInvitation:
                sub_type2 = 13;
                break;
            case ContactAgreedVideoInvitation:
                sub_type2 = 14;
                break;
            case ContactRefuseVideoInvitation:
                sub_type2 = 15;
                break;
            case ContactRefusedVideoInvitation:
                sub_type2 = 16;
                break;
            case ContactSendConfCode:
                sub_type2 = 17;
                break;
            case ContactReceiveCode:
                sub_type2 = 18;
                break;
            default:
                sub_type2 = -1;
        }
    }

    /**
     * Skips init, so the enum fields stay null and the getters derive them from the numeric codes
     * on first use.
     */
    public ContactControlPacket(ConfV1Packet confV1Packet) {
        super(confV1Packet);
    }

    public long getUser_id() {
        // A user_id of zero or below is not treated as cached and is re-read from the first 8
        // bytes of body.
        if (this.user_id > 0) {
            return user_id;
        }
        if (body != null && body.length >= Long.BYTES) {
            this.user_id = byteArrayToLong(Arrays.copyOf(body, Long.BYTES));
        }
        return user_id;
    }


    public SocketMsgSubType1 getSocketMsgSubType1() {
        if (this.socketMsgSubType1 != null) {
            return socketMsgSubType1;
        }
        // Sub-type 1 is decoded only when the packet type is PrivateChat; any other type yields
        // UnKnow.
        if (SocketMsgType.PrivateChat == getSocketMsgType()) {
            if (sub_type1 == 1) {
                socketMsgSubType1 = SocketMsgSubType1.Control;
            } else if (sub_type1 == 2) {
                socketMsgSubType1 = SocketMsgSubType1.Message;
            } else {
                socketMsgSubType1 = SocketMsgSubType1.UnKnow;
            }
        } else {
            socketMsgSubType1 = SocketMsgSubType1.UnKnow;
        }

        return socketMsgSubType1;
    }

    public PrivateChatMsgSubType2 getSocketMsgSubType2() {
        if (this.socketMsgSubType2 != null) {
            return socketMsgSubType2;
        }
        // Mirrors initSubType2: codes 9 to 18 map back to the same enum constants. Any other code,
        // or a sub-type 1 other than Control, yields UnKnow.
        if (SocketMsgSubType1.Control == getSocketMsgSubType1()) {
            switch (sub_type2) {
                // 控制消息
                case 9:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactSendVideoInvitation;
                    break;
                case 10:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactReceiveVideoInvitation;
                    break;
                case 11:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactCancelVideoInvitation;
                    break;
                case 12:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactCanceledVideoInvitation;
                    break;
                case 13:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactAgreeVideoInvitation;
                    break;
                case 14:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactAgreedVideoInvitation;
                    break;
                case 15:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactRefuseVideoInvitation;
                    break;
                case 16:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactRefusedVideoInvitation;
                    break;
                case 17:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactSendConfCode;
                    break;
                case 18:
                    socketMsgSubType2 = PrivateChatMsgSubType2.ContactReceiveCode;
                    break;

                default:
                    socketMsgSubType2 = PrivateChatMsgSubType2.UnKnow;
            }
        } else {
            socketMsgSubType2 = PrivateChatMsgSubType2.UnKnow;
        }
        return socketMsgSubType2;
    }


    @Override
    public byte[] getBodyByteArray() {
        // Builds the 8-byte user_id body only when body is null; a body already set by a subclass
        // or by a received packet is kept as it is.
        if (body == null) {
            body = longToByteArray(user_id);
        }
        return super.getBodyByteArray();
    }

    @Override
    public String toString() {
        // Calls the getters, so printing may fill the cached fields.
        return "ContactControlPacket{" +
                "user_id=" + getUser_id() +
                ", socketMsgSubType1=" + getSocketMsgSubType1() +
                ", socketMsgSubType2=" + getSocketMsgSubType2() +
                ", socketMsgType=" + getSocketMsgType() +
                ", msg_type=" + getMsg_type() +
                ", sub_type1=" + getSub_type1() +
                ", sub_type2=" + getSub_type2() +
                '}';
    }
}
