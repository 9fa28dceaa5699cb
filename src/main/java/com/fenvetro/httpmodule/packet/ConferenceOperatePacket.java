/*
 * Conference operation message whose body is the 8-byte conference id followed by one operation
 * byte. Outgoing packets are built from an id plus an operation, set directly or through the lock
 * constructor. Received packets read that byte lazily from body offset 8.
 */
package com.fenvetro.httpmodule.packet;

/**
 * 会议操作消息包
 * body: 会议id(8) 操作(1)
 */

public class ConferenceOperatePacket extends ConferenceControlPacket {

    private static final long serialVersionUID = -334737860575128602L;

    public ConferenceOperatePacket(long conferenceId) {
        super(conferenceId);
    }

    private Byte operation;

    public void setOperation(Byte operation) {
        this.operation = operation;
    }

    /**
     * lock true stores 0 and lock false stores 1.
     */
    public ConferenceOperatePacket(long conferenceId, boolean lock) {
        this(conferenceId);
        this.operation = (byte) (!lock ? 1 : 0);
    }

    public ConferenceOperatePacket(Packet packet) {
        super(packet);
    }

    @Override
    public long getConferenceId() {
        return super.getConferenceId();
    }

    /**
     * Returns the cached byte if set, otherwise body byte 8 when the body has at least 9 bytes.
     */
    public byte getOperation() {
        if(operation != null) return operation;
        if(body!= null && body.length >= 9){
            this.operation = body[8];
        }
        return operation;
    }

    @Override
    public byte[] serialize() {
        // Builds the 9-byte body only when none exists. The operation must be set beforehand, by
        // setOperation or the lock constructor.
        if(body == null){
            byte[] bodyBytes = new byte[9];
            byte[] conferenceIdBytes = ConferenceControlPacket.longToBytes(this.cf_id);
            System.arraycopy(conferenceIdBytes, 0, bodyBytes, 0, 8);
            bodyBytes[8] = this.operation;
            body = bodyBytes;
        }
        return super.serialize();
    }
}
