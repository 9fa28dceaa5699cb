/*
 * Contacts control packet announcing a new contact. The body holds the user id at 0 (decoded by
 * ContactsPacket), an 8-byte avatar value at 8, and the nickname from offset 16 up to body_length.
 * Both getters decode lazily and cache the result in the public fields.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

/**
 * {@link SocketMsgSubType1#Control} 为控制包
 *      {@link ContactsSubType2#ContactsNewContact} 新的联系人
 */
public class ContactsNewPacket extends ContactsPacket {

    public long user_img; // 用户头像
    public String user_name; // 用户昵称

    public ContactsNewPacket(){
        super();
    }
    public ContactsNewPacket(ContactsPacket contactsPacket) {
        super(contactsPacket);
    }

    public long getUser_img() {
        if(user_img > 0){
            return user_img;
        }
        if(body != null && body.length >= 16){
            byte[] user_img_byte = Arrays.copyOfRange(body,8,16);
            user_img = byteArrayToLong(user_img_byte);
        }
        return user_img;
    }

    public String getUser_name() {
        if(user_name != null){
            return user_name;
        }
        // A body of exactly 16 bytes has no name, so the getter returns "" without caching
        // anything.
        if(body == null || body.length <=  16)
            return "";
        byte[] user_name_byte = Arrays.copyOfRange(body,16,body_length);
        user_name = new String(user_name_byte);
        return user_name == null?"":user_name;
    }

}
