/*
 * Base for contacts-related packets. It decodes the user id from the first 8 body bytes and maps
 * sub_type1 and sub_type2 to enums, caching each result in a public field. Subclasses use the copy
 * constructor, which decodes these values from the source packet so they carry over.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.ContactsSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;

import java.util.Arrays;

public class ContactsPacket extends ConfV1Packet {

    public SocketMsgSubType1 socketMsgSubType1;

    public ContactsSubType2 socketMsgSubType2;

    public long user_id;

    public ContactsPacket(){

    }
    /**
     * Copies only the shared packet state; the user id and subtypes are decoded later, when first
     * requested.
     */
    public ContactsPacket(ConfV1Packet monitorPacket) {
        super(monitorPacket);
    }
    /**
     * Calls the source's getters, which decode from its body if needed, so the copy starts with
     * those values cached.
     */
    public ContactsPacket(ContactsPacket conversation) {
        super(conversation);
        user_id = conversation.getUser_id();
        socketMsgSubType1 = conversation.getSocketMsgSubType1();
        socketMsgSubType2 = conversation.getSocketMsgSubType2();
    }

    public long getUser_id() {
        if(user_id > 0){
            return user_id;
        }
        if(body != null && body.length >= 8){
            byte[] user_id_byte = Arrays.copyOf(body,8);
            user_id = byteArrayToLong(user_id_byte);
        }
        return user_id;
    }

    public void setSocketMsgSubType1(SocketMsgSubType1 socketMsgSubType1) {
        this.socketMsgSubType1 = socketMsgSubType1;
    }

    public SocketMsgSubType1 getSocketMsgSubType1() {
        if(socketMsgSubType1 != null){
            return socketMsgSubType1;
        }
        // Only Control (0x1) is recognised here; 0x2 maps to UnKnow, unlike in the message
        // packets.
        if(sub_type1 == 0x1){
            socketMsgSubType1 = SocketMsgSubType1.Control;
        }else{
            socketMsgSubType1 = SocketMsgSubType1.UnKnow;
        }
        return socketMsgSubType1;
    }

    public ContactsSubType2 getSocketMsgSubType2() {
        if(socketMsgSubType2 != null){
            return socketMsgSubType2;
        }
        // Codes 1, 2 and 3 map to new request, deleted by other, and new contact. Any other code,
        // or a packet that is not Control, caches ContactsUnKnow.
        if(getSocketMsgSubType1() == SocketMsgSubType1.Control) {
            if(sub_type2 == 0x1){
                socketMsgSubType2 = ContactsSubType2.ContactsNewRequest;
            }else if(sub_type2 == 0x2){
                socketMsgSubType2 = ContactsSubType2.ContactsDeleteByOther;
            }else if(sub_type2 == 0x3){
                socketMsgSubType2 = ContactsSubType2.ContactsNewContact;
            }else{
                socketMsgSubType2 = ContactsSubType2.ContactsUnKnow;
            }
        }else{
            socketMsgSubType2 = ContactsSubType2.ContactsUnKnow;
        }
        return socketMsgSubType2;
    }

}
