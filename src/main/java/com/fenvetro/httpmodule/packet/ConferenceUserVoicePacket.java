/*
 * Carries one attendee's audio and video state: conference id, user id, then a voice flag at body
 * byte 16 and a camera flag at byte 17, each decoded lazily and cached.
 */
package com.fenvetro.httpmodule.packet;

import java.util.Arrays;

/**
 * 与会人员语音、视频状态消息包
 * body: 会议id(8) 用户id(8) 是否开启语音(1) 是否开启镜头(1)
 */

public class ConferenceUserVoicePacket extends ConferenceControlPacket{
    private static final long serialVersionUID = 8883998728344940515L;

    /**
     * The id is taken through packet.getConferenceId, which may decode it from that packet's body.
     */
    public ConferenceUserVoicePacket(ConferenceControlPacket packet) {
        super(packet);
        this.cf_id = packet.getConferenceId();
    }

    private long userId;
    public long getUserId() {
        if(userId > 0) return userId;
        if(body!= null && body.length >= 16){
            this.userId = ConferenceUserVoicePacket.bytesToLong(Arrays.copyOfRange(body,8,16));
        }
        return userId;
    }

    private Boolean voiced;
    /**
     * Returns null rather than false when the body has fewer than 17 bytes; isCamera does the same
     * below 18.
     */
    public Boolean isVoiced() {
        if(voiced != null) return voiced;
        if(body!= null && body.length >= 17){
            this.voiced = ConferenceUserVoicePacket.byteToBoolean(body[16]);
        }
        return voiced;
    }

    private Boolean camera;
    public Boolean isCamera(){
        if(camera != null) return camera;
        if(body!= null && body.length >= 18){
            this.camera = ConferenceUserVoicePacket.byteToBoolean(body[17]);
        }
        return camera;
    }
}
