/*
 * Represents a private-chat image message (sub_type2 5) layered on ContactMessagePacket. The body
 * holds img_id at bytes 16 to 24, width at 24 to 26, height at 26 to 28 and msg_id text after byte
 * 28. Getters parse lazily and cache positive results. getBodyByteArray writes the id and
 * dimensions into a fixed 28-byte array before calling the parent's method.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.PrivateChatMsgSubType2;

import java.util.Arrays;

public class ContactImagePacket extends ContactMessagePacket {
    private static final long serialVersionUID = -7621271858007072594L;
    public long img_id;
    public short img_width;
    public short img_height;

    public ContactImagePacket() {

    }

    /**
     * Copies only user_id from the source; msg_id is left for getMsg_id to parse from the body.
     */
    public ContactImagePacket(ContactMessagePacket contactMessagePacket) {
        super(contactMessagePacket);
        this.user_id = contactMessagePacket.getUser_id();
        this.msg_id = null;
    }

    /**
     * The parameters come in width-then-height order; sub_type2 and the enum are set together for
     * an image send.
     */
    public ContactImagePacket(long contactId, long imgId, short imgWidth, short imgHeigth) {
        this.img_id = imgId;
        this.img_height = imgHeigth;
        this.img_width = imgWidth;
        this.user_id = contactId;
        this.socketMsgSubType2 = PrivateChatMsgSubType2.ContactMessageImageSend;
        sub_type2 = 5;
    }

    public long getImg_id() {
        // A value of zero or below counts as uncached and is re-parsed on each call.
        if (img_id > 0) return img_id;
        if (body != null && body.length >= 3 * Long.BYTES) {
            img_id = byteArrayToLong(Arrays.copyOfRange(body, 2 * Long.BYTES, 2 * Long.BYTES + Long.BYTES));
        }
        return img_id;
    }

    public short getImg_width() {
        if (img_width > 0) return img_width;
        if (body != null && body.length >= 3 * Long.BYTES + 1 * Short.BYTES) {
            img_width = byteArrayToShort(Arrays.copyOfRange(body,
                    3 * Long.BYTES + 0 * Short.BYTES,
                    3 * Long.BYTES + 1 * Short.BYTES));
        }
        return img_width;
    }

    public short getImg_height() {
        if (img_height > 0) return img_height;
        if (body != null && body.length >= 3 * Long.BYTES + 2 * Short.BYTES) {
            img_height = byteArrayToShort(Arrays.copyOfRange(body, 3 * Long.BYTES + 1 * Short.BYTES, 3 * Long.BYTES + 2 * Short.BYTES));
        }
        return img_height;
    }

    @Override
    public String getMsg_id() {
        if (msg_id != null) {
            return msg_id;
        }
        // The check is strictly greater than 28 bytes, so a body without trailing text gives an
        // empty string and leaves msg_id null.
        if ((body != null && body.length > (3 * Long.BYTES + 2 * Short.BYTES))) {
            msg_id = new String(Arrays.copyOfRange(body,
                    3 * Long.BYTES + 2 * Short.BYTES,
                    body.length));
        }
        return msg_id == null ? "" : msg_id;
    }

    @Override
    public byte[] getBodyByteArray() {
        // Fixed at 28 bytes; the first 16 bytes stay zero in this array, and no msg_id text is
        // added here.
        byte[] bodyBytes = new byte[3 * Long.BYTES + 2 * Short.BYTES];

        System.arraycopy(longToByteArray(img_id), 0,
                bodyBytes, 2 * Long.BYTES, Long.BYTES);
        System.arraycopy(shortToByteArray(img_width), 0,
                bodyBytes, 3 * Long.BYTES + 0 * Short.BYTES, Short.BYTES);
        System.arraycopy(shortToByteArray(img_height), 0,
                bodyBytes, 3 * Long.BYTES + 1 * Short.BYTES, Short.BYTES);
        body = bodyBytes;
        return super.getBodyByteArray();
    }
}
