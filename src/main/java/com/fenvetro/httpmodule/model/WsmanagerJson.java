/*
 * Carries one meeting-room WebSocket message as a plain bean in which each of the four fields has
 * a getter and a setter. msg holds the payload as a map from string keys to values of any type, so
 * nested content needs a cast when it is read.
 */
package com.fenvetro.httpmodule.model;

import java.util.Map;

/**
 * One meeting-room WebSocket message: {"from", "to", "type", "msg"}.
 */
public class WsmanagerJson {
    private String from;
    private String to;
    private int type;
    private Map<String, Object> msg;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, Object> getMsg() {
        return msg;
    }

    public void setMsg(Map<String, Object> msg) {
        this.msg = msg;
    }
}
