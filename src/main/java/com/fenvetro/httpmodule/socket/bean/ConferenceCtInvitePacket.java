/*
 * Invitation packet whose received body puts the user id first: the user id at 0, the conference
 * id at 8, and the conference name in the bytes from 16 to the end. It overrides both id getters
 * so that they use these offsets instead of the parent's, and it caches each value after the first
 * successful read. The type getters only pass through to the parent.
 */
package com.fenvetro.httpmodule.socket.bean;

import com.fenvetro.httpmodule.socket.enums.ConferenceSubType2;
import com.fenvetro.httpmodule.socket.enums.SocketMsgSubType1;
import com.fenvetro.httpmodule.socket.enums.SocketMsgType;

import java.util.Arrays;

public class ConferenceCtInvitePacket extends ConferenceCtIdPacket {
    private static final long serialVersionUID = -1039115784570421454L;

    private String cf_name;

    public ConferenceCtInvitePacket(long cf_id, long user_id) {
        super(cf_id, user_id);
    }

    public ConferenceCtInvitePacket(ConferenceControlPacket packet) {
        super(packet);
    }

    @Override
    public SocketMsgType getSocketMsgType() {
        return super.getSocketMsgType();
    }

    @Override
    public SocketMsgSubType1 getSocketMsgSubType1() {
        return super.getSocketMsgSubType1();
    }

    @Override
    public ConferenceSubType2 getSocketMsgSubType2() {
        return super.getSocketMsgSubType2();
    }

    /**
     * Reads the first 8 bytes, where the parent reads bytes 8 to 15.
     */
    @Override
    public long getUser_id() {
        if (user_id > 0) return user_id;
        if (body == null) {
            return user_id;
        }
        if (body.length < 8) {
            return user_id;
        }
        user_id = byteArrayToLong(Arrays.copyOf(body, 8));
        return user_id;
    }

    /**
     * Bytes 8 to 15 hold the conference id here; a body shorter than 16 bytes leaves the current
     * value.
     */
    @Override
    public long getCf_id() {
        if (cf_id > 0) return cf_id;
        if (body == null) {
            return cf_id;
        }
        if (body.length < 16) {
            return cf_id;
        }
        cf_id = byteArrayToLong(Arrays.copyOfRange(body, 8, 16));
        return cf_id;
    }

    /**
     * The name is every byte from 16 onward, decoded with the platform default charset. With 16
     * bytes or fewer, an empty string is returned and nothing is cached.
     */
    public String getCf_name() {
        if (cf_name != null) return cf_name;
        if (body == null) {
            return cf_name == null ? "" : cf_name;
        }
        if (body.length <= 16) {
            return cf_name == null ? "" : cf_name;
        }
        cf_name = new String(Arrays.copyOfRange(body, 16, body.length));
        return cf_name == null ? "" : cf_name;
    }
}
