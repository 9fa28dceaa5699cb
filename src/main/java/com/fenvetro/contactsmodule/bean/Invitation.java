/*
 * Serializable data holder for one contact invitation with plain getters and setters; the three
 * String getters return an empty string instead of null, so callers can use them without null
 * checks.
 */
package com.fenvetro.contactsmodule.bean;

import java.io.Serializable;

/**
 * 通讯录邀请实体
 */

public class Invitation implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 5757344580270796146L;
    private String invitation_msg;               //验证消息
    private int invitation_state;                //验证状态
    private String invitation_time;              //验证时间
    private boolean is_invited;                  //是否是好友
    private int user_id;                         //用户ID
    private String user_name;                    //用户昵称
    private int user_img;                        //用户头像
    /**
     * Package-private, so classes in this package can read and write it directly as well as
     * through the accessors; it is the only field here with that access.
     */
    int viewType;

    public Invitation() {
    }

    public String getInvitation_msg() {
        // Null maps to an empty string here and in getInvitation_time and getUser_name, while the
        // stored field itself stays null.
        return invitation_msg == null ? "" : invitation_msg;
    }

    public void setInvitation_msg(String invitation_msg) {
        this.invitation_msg = invitation_msg;
    }

    public int getInvitation_state() {
        return invitation_state;
    }

    public void setInvitation_state(int invitation_state) {
        this.invitation_state = invitation_state;
    }

    public String getInvitation_time() {
        return invitation_time == null ? "" : invitation_time;
    }

    public void setInvitation_time(String invitation_time) {
        this.invitation_time = invitation_time;
    }

    public boolean isIs_invited() {
        return is_invited;
    }

    public void setIs_invited(boolean is_invited) {
        this.is_invited = is_invited;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_img() {
        return user_img;
    }

    public void setUser_img(int user_img) {
        this.user_img = user_img;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
