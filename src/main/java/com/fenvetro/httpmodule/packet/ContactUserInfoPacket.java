/*
 * Reads a contact's profile from the body of a ContactBasePacket: the user id in bytes 0 to 7
 * through the parent, an image id in bytes 8 to 15, and the user name from byte 16 on. Each value
 * is decoded on first call and cached.
 */
package com.fenvetro.httpmodule.packet;

import java.util.Arrays;

public class ContactUserInfoPacket extends ContactBasePacket {
    public long user_img;
    public String user_name;
    private static final long serialVersionUID = -5782203398435771871L;

    public ContactUserInfoPacket(ContactBasePacket packet) {
        super(packet);
    }

    public long getUserImg() {
        // A zero or negative image id counts as not yet read and is decoded again on the next
        // call.
        if (user_img > 0) {
            return user_img;
        }
        if (body != null && body.length >= 16) {
            byte[] user_imgByte = Arrays.copyOfRange(body, 8, 16);
            user_img = bytesToLong(user_imgByte);
        }
        return user_img;
    }

    public String getUserName() {
        if (user_name != null) {
            return user_name;
        }
        // A body of 16 bytes or fewer leaves the name null, so "" is returned and the body is
        // checked again on the next call.
        if (body != null && body.length > 16) {
            byte[] binname = Arrays.copyOfRange(body, 16, body_length);
            user_name = new String(binname);
        }
        return user_name == null ? "" : user_name;
    }
}
