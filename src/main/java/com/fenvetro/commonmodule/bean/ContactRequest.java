/*
 * Holds one contact invitation: the inviting user's id, image id and name, the invitation id,
 * message, state and time, plus a viewType int carried with the data. The constructor taking a
 * viewType sets nothing else, and the no-argument constructor leaves every field at its default.
 */
package com.fenvetro.commonmodule.bean;

import java.io.Serializable;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 联系人请求
 */

public class ContactRequest implements Serializable {


    private static final long serialVersionUID = 4363687733935967130L;
    private long user_id;
    private long user_img;
    private int invitation_id;
    private String user_name;
    private String invitation_msg;

    private int invitation_state;

    private String invitation_time;
    private boolean is_invited;

    /**
     * Only viewType is set; every invitation field keeps its default of 0, null or false.
     */
    public ContactRequest(int viewType) {
        this.viewType = viewType;
    }



    public ContactRequest() {
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getUser_img() {
        return user_img;
    }

    public void setUser_img(long user_img) {
        this.user_img = user_img;
    }

    /**
     * invitation_id, invitation_msg and invitation_state have getters but no setters, and nothing
     * in this class assigns them.
     */
    public int getInvitation_id() {
        return invitation_id;
    }

    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getInvitation_msg() {
        return invitation_msg == null ? "" : invitation_msg;
    }

    public int getInvitation_state() {
        return invitation_state;
    }

    private int viewType;
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Public field with no accessor, assigned and read directly by users of this object.
     */
    public String headPortraitPath;
}
