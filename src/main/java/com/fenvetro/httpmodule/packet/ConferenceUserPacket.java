/*
 * Conference message about one attendee, laid out as the 8-byte conference id followed by the
 * 8-byte user id. Received packets decode the user id lazily; outgoing ones build the 16-byte body
 * from cf_id and user_id.
 */
package com.fenvetro.httpmodule.packet;

import java.util.Arrays;

/**
 * 与会人员消息包
 * body: 会议id(8) 用户id(8)
 */

public class ConferenceUserPacket extends ConferenceControlPacket{
    private static final long serialVersionUID = 3726932987454128863L;

    public ConferenceUserPacket(long conferenceId) {
        super(conferenceId);
    }

    public ConferenceUserPacket(ConferenceControlPacket packet) {
        super(packet);
    }

    /**
     * Set this before serialize. A value of 0 or below makes getUserId read body offsets 8 to 15.
     */
    public long user_id;
    public long getUserId(){
        if(user_id > 0) return user_id;
        if(body != null && body.length >=16 ){
            user_id = ConferenceControlPacket.bytesToLong(Arrays.copyOfRange(body,8,16));
        }
        return user_id;
    }

    @Override
    public byte[] serialize() {
        // Only fills a missing body, so a received or prebuilt body is sent as is.
        if(body == null){
            body = new byte[16];
            byte[] conferenceIdBytes = ConferenceControlPacket.longToBytes(this.cf_id);
            System.arraycopy(conferenceIdBytes, 0, body, 0, 8);
            byte[] userIdBytes = ConferenceControlPacket.longToBytes(this.user_id);
            System.arraycopy(userIdBytes, 0, body, 8, 8);
        }
        return super.serialize();
    }
}
