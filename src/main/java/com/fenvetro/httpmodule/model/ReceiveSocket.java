package com.fenvetro.httpmodule.model;

import java.util.Objects;

/**
 * A meeting-room member as the WebSocket server lists it (parsed with Gson, so the field names are
 * the JSON keys). Two members are equal when their ids are, so lists are searched by id.
 */
public class ReceiveSocket {
    private String id;
    private String name;
    private String petName;
    private boolean camera;
    private boolean host;
    private boolean micro;
    private boolean online;
    private boolean visitor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPetName() {
        return petName;
    }

    public boolean isCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isMicro() {
        return micro;
    }

    public void setMicro(boolean micro) {
        this.micro = micro;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isVisitor() {
        return visitor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReceiveSocket && Objects.equals(id, ((ReceiveSocket) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
