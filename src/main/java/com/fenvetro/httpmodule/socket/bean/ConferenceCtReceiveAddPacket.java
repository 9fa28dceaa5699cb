/*
 * Reads a notice that a member has joined: the conference id at 0, the user id at 8, then a
 * microphone byte and a camera byte at 16 and 17. Values are parsed lazily and cached.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;

public class ConferenceCtReceiveAddPacket extends ConferenceControlPacket {
    private static final long serialVersionUID = 8883998728344940515L;

    /**
     * 8个字节 cf会议id
     * 8个字节 user_id;
     * 1个字节 是否开麦
     * 1个字节 是否开摄像头
     */
    private long user_id;
    private Boolean voiced;
    private Boolean camera;

    /**
     * cf_id is set from the source packet's getCf_id, which may parse it from that packet's body.
     */
    public ConferenceCtReceiveAddPacket(ConferenceControlPacket packet) {
        super(packet);
        this.cf_id = packet.getCf_id();
    }

    public long getUser_id() {
        if (user_id > 0) return user_id;
        if (body == null) {
            return user_id;
        }
        if (body.length < 16) {
            return user_id;
        }

        user_id = byteArrayToLong(Arrays.copyOfRange(body, 8, 16));
        return user_id;
    }

    /**
     * Boxed, so null is returned when the body has fewer than 17 bytes; callers must check for
     * null before unboxing.
     */
    public Boolean getVoiced() {
        if (voiced != null) return voiced;
        if (body == null) {
            return voiced;
        }
        if (body.length < 17) {
            return voiced;
        }

        voiced = byteToBoolean(body[16]);
        return voiced;
    }

    /**
     * Works like getVoiced, but reads byte 17 and needs a body of at least 18 bytes.
     */
    public Boolean getCamera() {
        if (camera != null) return camera;
        if (body == null) {
            return camera;
        }
        if (body.length < 18) {
            return camera;
        }

        camera = byteToBoolean(body[17]);
        return camera;
    }
}
