/*
 * Extends the contact control packet with a body of user_id at bytes 0 to 8, cf_id at bytes 8 to
 * 16 and the conference password text after that. Getters parse these slices lazily and cache
 * them. getBodyByteArray rebuilds the body from the fields and then calls up, where the parent
 * keeps the non-null body.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.PrivateChatMsgSubType2;

import java.util.Arrays;

/**
 * 控制消息，消息体为 user_id、cf_id 及会议密码
 */
public class ContactCtCfPacket extends ContactControlPacket {
    private static final long serialVersionUID = 3702242289917528759L;
    public long cf_id;
    public String cf_pwd;

    public ContactCtCfPacket() {

    }

    public ContactCtCfPacket(PrivateChatMsgSubType2 privateChatMsgSubType2,long contactId) {
        super(privateChatMsgSubType2, contactId);
    }

    /**
     * Wraps a received control packet through the ConfV1Packet copy constructor so its body can be
     * re-read with this layout.
     */
    public ContactCtCfPacket(ContactControlPacket controlPacket) {
        super(controlPacket);
    }

    @Override
    public long getUser_id() {
        return super.getUser_id();
    }

    public long getCf_id() {
        if (cf_id > 0) {
            return cf_id;
        }
        if (body != null && body.length >= (Long.BYTES * 2)) {
            cf_id = byteArrayToLong(Arrays.copyOfRange(body, Long.BYTES, 2 * Long.BYTES));
        }
        return cf_id;
    }

    public String getCf_pwd() {
        if (cf_pwd != null) {
            return cf_pwd;
        }
        // The check is strictly greater than 16 bytes, so an absent or empty password returns an
        // empty string.
        if (body != null && body.length > (Long.BYTES * 2)) {
            cf_pwd = new String(Arrays.copyOfRange(body, 2 * Long.BYTES, body.length));
        }
        return cf_pwd == null ? "" : cf_pwd;
    }

    @Override
    public byte[] getBodyByteArray() {
        // Example: cf_pwd "1234" gives 16 + 4 = 20 bytes. A null or empty password gives exactly
        // 16 bytes, and the copy below is skipped.
        int bodyLength = (Long.BYTES * 2);
        if (cf_pwd != null) {
            bodyLength += cf_pwd.getBytes().length;
        }
        byte[] bodyBytes = new byte[bodyLength];
        System.arraycopy(longToByteArray(user_id), 0, bodyBytes,
                0, Long.BYTES);
        System.arraycopy(longToByteArray(cf_id), 0, bodyBytes,
                Long.BYTES, Long.BYTES);

        if (bodyLength > (Long.BYTES * 2)) {
            System.arraycopy(cf_pwd.getBytes(),0,bodyBytes,2*Long.BYTES,cf_pwd.getBytes().length);
        }

        body = bodyBytes;
        return super.getBodyByteArray();
    }
}
