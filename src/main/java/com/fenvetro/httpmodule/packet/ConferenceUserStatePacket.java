/*
 * Decodes a batch of attendee states. After the 8-byte conference id, the body holds 9-byte
 * records, each a user id and one state flag, gathered into a map keyed by user id. Both the
 * record bytes and the map are cached on first use.
 */
package com.fenvetro.httpmodule.packet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 与会人员状态消息包
 * body: 会议id(8) 之后每 9 字节: 用户id(8) 状态(1)
 */

public class ConferenceUserStatePacket extends ConferenceControlPacket {

    private static final long serialVersionUID = 830384939676922168L;
    private byte[] userStateBytes;
    private Map<Long, Boolean> userStateMap;

    public ConferenceUserStatePacket(Packet packet) {
        super(packet);
    }

    @Override
    public long getConferenceId() {
        return super.getConferenceId();
    }

    /**
     * Everything after the conference id. An 8-byte body gives an empty array, and a shorter one
     * gives null.
     */
    private byte[] getUserStateBytes() {
        if(userStateBytes != null) return userStateBytes;
        if(body != null && body.length >=8 ){
            userStateBytes = Arrays.copyOfRange(body,8,body.length);
        }
        return userStateBytes;
    }

    /**
     * Reads whole 9-byte records only, ignoring trailing bytes, so a 26-byte body yields 2
     * entries. A repeated user id keeps the flag from its last record. Returns null when there is
     * no record section.
     */
    public Map<Long, Boolean> getUserStateMap(){
        if(userStateMap != null) return userStateMap;

        if(getUserStateBytes() != null){
            if(userStateMap == null){
                userStateMap = new HashMap<>();
            }
            if(!userStateMap.isEmpty()) userStateMap.clear();
            for(int i = 0;(i+1)*9 <= userStateBytes.length;i++){
                userStateMap.put(bytesToLong(Arrays.copyOfRange(userStateBytes,i*9,i*9+8)),byteToBoolean(userStateBytes[i*9+8]) );
            }
        }
        return userStateMap;
    }

}
