/*
 * Control packet whose body is an 8-byte conference id followed by one operation byte.
 * getCf_operation reads byte 8 lazily, and getBodyByteArray builds the 9-byte body once.
 */
package com.fenvetro.httpmodule.socket.bean;

public class ConferenceCtBytePacket extends ConferenceControlPacket {
    private static final long serialVersionUID = -334737860575128602L;

    private Byte cf_operation;


    public ConferenceCtBytePacket(long cf_id) {
        super(cf_id);
    }

    /**
     * 构造行为
     *
     * @param cf_id   会议id
     * @param is_open true:开始行为, false:结束行为
     */
    public ConferenceCtBytePacket(long cf_id, boolean is_open) {
        this(cf_id);
        // Open maps to 0 and close maps to 1.
        this.cf_operation = (byte) (is_open ? 0 : 1);
    }

    public ConferenceCtBytePacket(ConfV1Packet confV1Packet) {
        super(confV1Packet);
    }

    public void setCf_operation(Byte cf_operation) {
        this.cf_operation = cf_operation;
    }

    @Override
    public long getCf_id() {
        return super.getCf_id();
    }

    /**
     * Returns 0 without caching when the body is missing or shorter than 9 bytes.
     */
    public byte getCf_operation() {
        if (cf_operation != null) return cf_operation;
        if (body == null) {
            return 0;
        }
        if (body.length < 9) {
            return 0;
        }
        cf_operation = body[8];
        return cf_operation;
    }

    @Override
    public byte[] getBodyByteArray() {
        // An existing body, whether received or built earlier, is sent unchanged, so later setter
        // changes do not reach it.
        if (body != null) return super.getBodyByteArray();
        body = new byte[9];
        byte[] cfIdBytes = longToByteArray(cf_id);
        System.arraycopy(cfIdBytes, 0, body, 0, 8);
        body[8] = cf_operation;
        return super.getBodyByteArray();
    }
}
