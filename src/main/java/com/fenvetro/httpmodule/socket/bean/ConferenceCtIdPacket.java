/*
 * Packet whose body is an 8-byte conference id followed by an 8-byte user id. On receive these are
 * read lazily, and on send getBodyByteArray writes them.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

public class ConferenceCtIdPacket extends ConferenceControlPacket {
    private static final long serialVersionUID = 3726932987454128863L;
    public long user_id;

    public ConferenceCtIdPacket(long cf_id, long user_id) {
        super(cf_id);
        this.user_id = user_id;
    }

    public ConferenceCtIdPacket(long cf_id) {
        super(cf_id);
    }

    public ConferenceCtIdPacket(ConferenceControlPacket packet) {
        super(packet);
    }


    /**
     * A positive user_id is returned as is; otherwise bytes 8 to 15 are parsed when the body has
     * at least 16 bytes.
     */
    public long getUser_id() {
        if (user_id > 0) return user_id;
        if (body == null) {
            return user_id;
        }
        if (body.length < 16) {
            return user_id;
        }
        this.user_id = byteArrayToLong(Arrays.copyOfRange(body, 8, 16));
        return this.user_id;
    }


    @Override
    public byte[] getBodyByteArray() {
        // Builds the 16-byte body only when none exists; a body already present is passed on
        // unchanged.
        if (body != null) return super.getBodyByteArray();
        body = new byte[16];
        byte[] cfIdBytes = longToByteArray(cf_id);
        System.arraycopy(cfIdBytes, 0, body, 0, 8);
        System.arraycopy(longToByteArray(user_id), 0, body, 8, 8);
        return super.getBodyByteArray();
    }
}
