/*
 * Attendee operation message: the conference and user ids come from ConferenceUserPacket, and one
 * operation byte follows them.
 */
package com.fenvetro.httpmodule.packet;

/**
 * 与会人员操作消息包
 * body: 会议id(8) 用户id(8) 操作(1)
 */

public class ConferenceUserOperationPacket extends ConferenceUserPacket{
    private static final long serialVersionUID = -4006880346298297378L;

    public ConferenceUserOperationPacket(ConferenceControlPacket packet) {
        super(packet);
    }

    @Override
    public long getConferenceId() {
        return super.getConferenceId();
    }

    @Override
    public long getUserId() {
        return super.getUserId();
    }

    private Byte operation;
    /**
     * The operation is body byte 16, right after the two 8-byte ids; it is read once and cached.
     */
    public byte getOperation() {
        if(operation != null) return operation;
        if(body!= null && body.length >= 17){
            this.operation = body[16];
        }
        return operation;
    }
}
