/*
 * Friend-request control packet. The body holds the user id at 0, an 8-byte avatar value at 8, a
 * name-length byte at 17, the name from 18, an invitation-length byte right after the name, the
 * invitation text after that, and a 19-byte time string at the very end. Each getter decodes
 * lazily and caches its result. The later fields depend on getUser_name_length to find their
 * offsets, so a zero name length leaves the invitation fields empty.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.ContactsSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;

import java.util.Arrays;

/**
 * {@link  SocketMsgSubType1#Control} 为控制包
 *      {@link ContactsSubType2#ContactsNewRequest}
 */
public class ContactsRequestPacket extends ContactsPacket {
    public long user_img; // 用户头像

    /**
     * Signed byte, so a name of 128 bytes or more cannot be held as a positive length.
     */
    public byte user_name_length;

    public String user_name; // 用户昵称

    public byte invitation_msg_length; // 邀请信息

    public String invitation_msg; // 邀请信息

    public String invitation_time;

    public ContactsRequestPacket(){
        super();
    }
    public ContactsRequestPacket(ContactsPacket contactsPacket) {
        super(contactsPacket);
    }

    public long getUser_img() {
        if(user_img > 0){
            return user_img;
        }
        if(body != null && body.length >= 16) {
            byte[] user_img_byte = Arrays.copyOfRange(body, 8, 16);
            user_img = byteArrayToLong(user_img_byte);
        }
        return user_img;
    }

    public byte getUser_name_length() {
        if(user_name_length > 0){
            return user_name_length;
        }
        if(body != null && body.length >= 18) {
            // The length sits at offset 17, not 16.
            user_name_length = (byte) body[17];
        }
        return user_name_length;
    }

    public String getUser_name() {
        if(user_name != null){
            return user_name;
        }
        int user_name_length = getUser_name_length();
        // With a name length of 6, the name is bytes 18 to 23, which requires a body of at least
        // 24 bytes.
        if(body != null && user_name_length > 0 && body.length > (17 + user_name_length)) {
            byte[] user_name_byte = Arrays.copyOfRange(body, 18, 18 + user_name_length);
            user_name = new String(user_name_byte);
        }
        return user_name == null?"":user_name;
    }

    public byte getInvitation_msg_length() {
        if(invitation_msg_length > 0){
            return invitation_msg_length;
        }
        int user_name_length = getUser_name_length();
        if(user_name_length > 0){
            // The invitation-length byte is at 17 + nameLength + 1. With a name length of 6 that
            // is offset 24, right after the name.
            if(body != null && body.length > (17 + user_name_length + 1)){
                invitation_msg_length = body[17 + user_name_length + 1];
            }
        }
        return invitation_msg_length;
    }

    /**
     * The text starts at 17 + nameLength + 2. With name length 6 and message length 10 that is
     * bytes 25..35. Only the start is bounds-checked, so a range past the end is zero-padded.
     */
    public String getInvitation_msg() {
        if(invitation_msg != null){
            return invitation_msg;
        }
        int invitation_msg_length = getInvitation_msg_length();
        if(invitation_msg_length > 0){
            if(body != null && body.length > (17 + getUser_name_length() + 1)){
                byte[] invitation_msg_byte = Arrays.copyOfRange(body, 17 + getUser_name_length() + 2 , 17 + getUser_name_length() + 2 + invitation_msg_length );
                invitation_msg = new String(invitation_msg_byte);
            }
        }
        return invitation_msg == null?"":invitation_msg;
    }

    public String getInvitation_time() {
        if(invitation_time != null){
            return invitation_time;
        }
        int invitation_msg_length = getInvitation_msg_length();
        if(invitation_msg_length > 0){
            // The time is always the last 19 bytes, whatever the name and message lengths. It is
            // read only when an invitation length was found and the body exceeds 37 bytes.
            if(body != null && body.length > (18 + 19)){
                byte[] invitation_time_byte = Arrays.copyOfRange(body,body.length - 19 , body.length  );
                invitation_time = new String(invitation_time_byte);
            }
        }
        return invitation_time == null?"":invitation_time;
    }

   @Override
   public ContactsSubType2 getSocketMsgSubType2() {
        if(socketMsgSubType2 != null){
            return socketMsgSubType2;
        }
        // Unlike the ContactsPacket mapping, only code 0x1 is handled here; a packet that is not
        // Control caches ContactsUnKnow.
        if(getSocketMsgSubType1() == SocketMsgSubType1.Control) {
            if(sub_type2 == 0x1){
                socketMsgSubType2 = ContactsSubType2.ContactsNewRequest;
            }
        }else{
            socketMsgSubType2 = ContactsSubType2.ContactsUnKnow;
        }
        return socketMsgSubType2;
   }
}
