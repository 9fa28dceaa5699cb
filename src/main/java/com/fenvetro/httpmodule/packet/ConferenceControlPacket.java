/*
 * Base for conference messages whose body begins with an 8-byte conference id. It tags outgoing
 * packets with message type 4 and control category 1, and decodes incoming ones lazily. Getters
 * return a cached field first and only otherwise read sub_type1, sub_type2 or the body, storing
 * what they find, so once a getter has run, later changes to those raw fields are not seen. The
 * category must be Control before any event number is mapped, which is why getSocketMsgSubType2
 * calls getSocketMsgSubType1 first. serialize fills body with just the conference id when a
 * subclass has not already built one, then hands off to Packet.serialize.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageCategory;
import com.fenvetro.httpmodule.message.type.MessageChannel;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 会议相关消息包基类
 * body 前 8 字节为会议id
 */

public class ConferenceControlPacket extends Packet implements Serializable {

    private static final long serialVersionUID = -8189897518401161782L;
    /**
     * Conference id. A value of zero or below counts as unknown, so getConferenceId will try to
     * read it from the body.
     */
    public long cf_id;
    /**
     * Only the code constructor sets it; the id constructor leaves it null.
     */
    public String cf_code;//会议码
    /**
     * Cached decoded form of sub_type1, null until getSocketMsgSubType1 or a constructor fills it.
     */
    public MessageCategory socketMsgSubType1;
    /**
     * Cached decoded form of sub_type2, null until getSocketMsgSubType2 or a subclass constructor
     * sets it.
     */
    public ConferenceEventType socketMsgSubType2;

    /**
     * Outgoing packet addressed by id: message type 4, the Conference channel, and sub_type1 1,
     * which getSocketMsgSubType1 maps to Control. sub_type2 is left for subclasses to set.
     */
    public ConferenceControlPacket(long conferenceId) {
        this.cf_id = conferenceId;
        this.msg_type = 4;
        this.socketMsgType = MessageChannel.Conference;
        this.sub_type1 = 1;
        this.socketMsgSubType1 = MessageCategory.Control;
    }

    /**
     * Same tagging as the id constructor, but it stores only the code and leaves cf_id at 0, so
     * the default serialize would write a zero id.
     */
    public ConferenceControlPacket(String conferenceCode) {
        this.cf_code = conferenceCode;
        this.msg_type = 4;
        this.socketMsgType = MessageChannel.Conference;
        this.sub_type1 = 1;
        this.socketMsgSubType1 = MessageCategory.Control;
    }

    /**
     * Wraps a received packet. After super(packet) the two cached category fields are still null,
     * so the getters derive them from sub_type1 and sub_type2 and store them.
     */
    public ConferenceControlPacket(Packet packet) {
        super(packet);
        this.socketMsgType = getSocketMsgType();
        this.socketMsgSubType1 = getSocketMsgSubType1();
        this.socketMsgSubType2 = getSocketMsgSubType2();
    }

    /**
     * Returns the cached id if it is positive, otherwise reads the first 8 body bytes through
     * bytesToLong. With a null or shorter body it returns the current value, normally 0.
     */
    public long getConferenceId() {
        if (cf_id > 0) return cf_id;
        if (body != null && body.length >= 8) {
            cf_id = ConferenceControlPacket.bytesToLong(Arrays.copyOf(body, 8));
        }
        return cf_id;
    }

    /**
     * Never returns null: a missing code becomes an empty string.
     */
    public String getConferenceCode() {
        return cf_code == null ? "" : cf_code;

    }

    /**
     * Maps sub_type1 1 to Control, 2 to Message and anything else to UnKnow, caching the result.
     */
    public MessageCategory getSocketMsgSubType1() {
        if (socketMsgSubType1 != null) return socketMsgSubType1;
        if (sub_type1 == 1) {
            socketMsgSubType1 = MessageCategory.Control;
        } else if (sub_type1 == 2) {
            socketMsgSubType1 = MessageCategory.Message;
        } else {
            socketMsgSubType1 = MessageCategory.UnKnow;
        }
        return socketMsgSubType1;
    }

    public ConferenceEventType getSocketMsgSubType2() {
        if (socketMsgSubType2 != null) return socketMsgSubType2;
        // Event numbers only have meaning under the Control category. For example, sub_type2 4
        // maps to ConferenceLeave, while the same number under Message gives UnKnow.
        if (MessageCategory.Control == getSocketMsgSubType1()) {
            switch (sub_type2) {
                case 1:
                    socketMsgSubType2 = ConferenceEventType.ConferenceAdd;
                    break;
                case 2:
                    socketMsgSubType2 = ConferenceEventType.ConferenceOtherDeviceAdd;
                    break;
                case 3:
                    socketMsgSubType2 = ConferenceEventType.ConferenceContactAdd;
                    break;
                case 4:
                    socketMsgSubType2 = ConferenceEventType.ConferenceLeave;
                    break;
                case 5:
                    socketMsgSubType2 = ConferenceEventType.ConferenceContactLeave;
                    break;
                case 6:
                    socketMsgSubType2 = ConferenceEventType.ConferenceInvited;
                    break;
                case 7:
                    socketMsgSubType2 = ConferenceEventType.ConferenceSetInvited;
                    break;
                case 8:
                    socketMsgSubType2 = ConferenceEventType.ConferenceInvitedContact;
                    break;
                case 9:
                    socketMsgSubType2 = ConferenceEventType.ConferenceOut;
                    break;
                case 10:
                    socketMsgSubType2 = ConferenceEventType.ConferenceSetOut;
                    break;
                case 11:
                    socketMsgSubType2 = ConferenceEventType.ConferenceSetContactOut;
                    break;
                case 12:
                    socketMsgSubType2 = ConferenceEventType.ConferenceAllVoiceClose;
                    break;
                case 13:
                    socketMsgSubType2 = ConferenceEventType.ConferenceAllVoiceOpen;
                    break;
                case 14:
                    socketMsgSubType2 = ConferenceEventType.ConferenceSetAllVoiceOpen;
                    break;
                case 15:
                    socketMsgSubType2 = ConferenceEventType.ConferenceContactVoiceClose;
                    break;
                case 16:
                    socketMsgSubType2 = ConferenceEventType.ConferenceSetVoiceClose;
                    break;
                case 17:
                    socketMsgSubType2 = ConferenceEventType.ConferenceSetContactVoiceClose;
                    break;
                case 18:
                    socketMsgSubType2 = ConferenceEventType.ConferenceContactVoiceOpen;
                    break;
                case 19:
                    socketMsgSubType2 = ConferenceEventType.ConferenceRequestVoiceOpen;
                    break;
                case 20:
                    socketMsgSubType2 = ConferenceEventType.ConferenceVoice;
                    break;
                case 21:
                    socketMsgSubType2 = ConferenceEventType.ConferenceContactVoice;
                    break;
                case 22:
                    socketMsgSubType2 = ConferenceEventType.ConferenceCamera;
                    break;
                case 23:
                    socketMsgSubType2 = ConferenceEventType.ConferenceContactCamera;
                    break;
                case 24:
                    socketMsgSubType2 = ConferenceEventType.ConferenceLock;
                    break;
                case 25:
                    socketMsgSubType2 = ConferenceEventType.ConferenceHost;
                    break;
                case 26:
                    socketMsgSubType2 = ConferenceEventType.ConferenceSetHost;
                    break;
                case 27:
                    socketMsgSubType2 = ConferenceEventType.ConferenceSetContactHost;
                    break;
                case 28:
                    socketMsgSubType2 = ConferenceEventType.ConferenceHostBack;
                    break;
                case 29:
                    socketMsgSubType2 = ConferenceEventType.ConferenceContactHostBack;
                    break;
                case 30:
                    socketMsgSubType2 = ConferenceEventType.ConferenceOver;
                    break;
                // Numbers outside 1 to 30, including 0, map to UnKnow and are cached like any
                // other result.
                default:
                    socketMsgSubType2 = ConferenceEventType.UnKnow;
                    break;
            }
        } else {
            socketMsgSubType2 = ConferenceEventType.UnKnow;
        }
        return socketMsgSubType2;
    }


    @Override
    public byte[] serialize() {
        // Only a packet without a body gets the 8-byte id. Subclasses that build their own body
        // before calling this keep that body unchanged.
        if (body == null) {
            body = ConferenceControlPacket.longToBytes(this.cf_id);
        }
        return super.serialize();
    }

    @Override
    public String toString() {
        // Uses the getters, so printing a received packet also decodes and caches the id and both
        // subtypes.
        return "ConferenceControlPacket{" +
                "cf_id=" + getConferenceId() +
                ", socketMsgSubType1=" + getSocketMsgSubType1() +
                ", socketMsgSubType2=" + getSocketMsgSubType2() +
                '}';
    }

    /**
     * Same value as getSocketMsgSubType2, under an event-oriented name.
     */
    public ConferenceEventType getEventType() {
        return getSocketMsgSubType2();
    }
}
