/*
 * Decodes a body made of an 8-byte conference id followed by 9-byte records into a map from user
 * id to boolean. Each record is an 8-byte user id and a state byte. Both the raw record bytes and
 * the map are cached on first use.
 */
package com.fenvetro.httpmodule.socket.bean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ConferenceCtCancelVoicePacket extends ConferenceControlPacket {
    private static final long serialVersionUID = 830384939676922168L;

    /**
     * 在转换成主机序之后再来自行解析
     * <pre>
     * get 方法
     * 8 字节 cfId
     * 9 字节 一次 userId + 状态
     * 9n字节 状态一共n个
     * </pre>
     */
    private byte[] cf_user_state;

    private Map<Long, Boolean> userStateMap;

    public ConferenceCtCancelVoicePacket(ConfV1Packet confV1Packet) {
        super(confV1Packet);
    }

    @Override
    public long getCf_id() {
        return super.getCf_id();
    }

    /**
     * Takes bytes 8 to the end. An 8-byte body gives an empty array and so an empty map, while a
     * shorter body or no body leaves null.
     */
    private byte[] getCf_user_state() {
        if (cf_user_state != null) {
            return cf_user_state;
        }
        if (body == null) {
            return cf_user_state;
        }
        if (body.length < 8) {
            return cf_user_state;
        }
        cf_user_state = Arrays.copyOfRange(body, 8, body.length);
        return cf_user_state;
    }

    public Map<Long, Boolean> getUserStateMap() {
        if (userStateMap != null) {
            return userStateMap;
        }
        if (getCf_user_state() != null) {
            if (userStateMap == null) {
                userStateMap = new HashMap<>();
            }
            {//清空数据
                if (!userStateMap.isEmpty()) {
                    userStateMap.clear();
                }
            }

            // A 22-byte tail gives two records (bytes 0 to 8 and 9 to 17) and drops the 4 leftover
            // bytes; a repeated user id keeps the last state.
            for (int i = 0; (i + 1) * 9 <= cf_user_state.length; i++) {
                /* 这样是判断一下是否 大于等于1*9 这样可以断言肯定有一条数据 */
                userStateMap.put(byteArrayToLong(Arrays.copyOfRange(cf_user_state, i * 9, i * 9 + 8)),
                        byteToBoolean(cf_user_state[i * 9 + 8]));

            }
        }

        // Null when no record bytes could be cut from the body.
        return userStateMap;
    }
}
