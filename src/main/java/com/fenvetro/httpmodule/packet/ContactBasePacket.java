/*
 * Decodes a contact-related packet lazily: the user id comes from the first 8 body bytes, and the
 * raw sub_type1 and sub_type2 codes inherited from Packet are mapped to enums on first request and
 * cached in public fields. The copy constructor goes through the getters, so a copy carries
 * decoded values. getContent passes this packet to ContactUserInfoPacket to read the user name.
 */
package com.fenvetro.httpmodule.packet;

import com.fenvetro.httpmodule.message.type.ContactEventType;
import com.fenvetro.httpmodule.message.type.MessageCategory;

import java.util.Arrays;

public class ContactBasePacket extends Packet {
    public long user_id;
    public MessageCategory socketMsgSubType1;
    public ContactEventType socketMsgSubType2;
    private static final long serialVersionUID = 51595660218615585L;

    public ContactBasePacket() {

    }

    public ContactBasePacket(Packet packet) {
        super(packet);
    }

    public ContactBasePacket(ContactBasePacket basePacket) {
        super(basePacket);
        // Going through the getters rather than the fields makes the source decode its body first,
        // so the copy gets parsed values instead of unset defaults.
        this.user_id = basePacket.getUserId();
        this.socketMsgSubType1 = basePacket.getSocketMsgSubType1();
        this.socketMsgSubType2 = basePacket.getSocketMsgSubType2();
    }

    public long getUserId() {
        // Zero counts as not yet decoded, so an id that decodes to zero or a negative value is
        // read from the body again on every call; a body shorter than 8 bytes leaves it 0.
        if (user_id > 0) {
            return user_id;
        }
        if (body != null && body.length >= 8) {
            byte[] user_idByte = Arrays.copyOf(body, 8);
            user_id = bytesToLong(user_idByte);
        }
        return user_id;
    }

    public MessageCategory getSocketMsgSubType1() {
        if (socketMsgSubType1 != null) {
            return socketMsgSubType1;
        }
        // Only code 1 is recognised here; every other code, including 2, maps to UnKnow and that
        // result stays cached.
        if (sub_type1 == 1) {
            socketMsgSubType1 = MessageCategory.Control;
        } else {
            socketMsgSubType1 = MessageCategory.UnKnow;
        }
        return socketMsgSubType1;
    }

    public ContactEventType getSocketMsgSubType2() {
        if (socketMsgSubType2 != null) {
            return socketMsgSubType2;
        }
        // Event codes are only interpreted under the Control category; e.g. sub_type1 1 with
        // sub_type2 3 gives ContactsNewContact, while sub_type1 2 gives ContactsUnKnow whatever
        // sub_type2 is.
        if (MessageCategory.Control == getSocketMsgSubType1()) {
            if (sub_type2 == 1) {
                socketMsgSubType2 = ContactEventType.ContactsNewRequest;
            } else if (sub_type2 == 2) {
                socketMsgSubType2 = ContactEventType.ContactsDeleteByOther;
            } else if (sub_type2 == 3) {
                socketMsgSubType2 = ContactEventType.ContactsNewContact;
            } else {
                socketMsgSubType2 = ContactEventType.ContactsUnKnow;
            }
        } else {
            socketMsgSubType2 = ContactEventType.ContactsUnKnow;
        }
        return socketMsgSubType2;
    }

    public MessageCategory getCategory() {
        return getSocketMsgSubType1();
    }

    public ContactEventType getContactType() {
        return getSocketMsgSubType2();
    }

    /**
     * The user name carried after the user id and image id.
     */
    public String getContent() {
        // Builds a fresh ContactUserInfoPacket through the base copy constructor on each call, so
        // the name is parsed again each time and is not cached on this object.
        return new ContactUserInfoPacket(this).getUserName();
    }
}
