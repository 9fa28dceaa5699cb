/*
 * Id packet with one more byte: the conference id at 0, the user id at 8 and an operation byte at
 * 16, all read lazily.
 */
package com.fenvetro.httpmodule.socket.bean;

public class ConferenceCtIdBytePacket extends ConferenceCtIdPacket {
    private static final long serialVersionUID = -4006880346298297378L;
    private Byte cf_operation;

    public ConferenceCtIdBytePacket(long cf_id) {
        super(cf_id);
    }

    public ConferenceCtIdBytePacket(ConferenceControlPacket packet) {
        super(packet);
    }

    @Override
    public long getCf_id() {
        return super.getCf_id();
    }

    @Override
    public long getUser_id() {
        return super.getUser_id();
    }

    /**
     * Needs at least 17 bytes; otherwise 0 is returned and nothing is cached.
     */
    public byte getCf_operation() {
        if (cf_operation != null) return cf_operation;
        if (body == null) {
            return 0;
        }
        if (body.length < 17) {
            return 0;
        }
        cf_operation = body[16];
        return cf_operation;
    }
}
