/*
 * Serializable holder for a user's id, name, image id, phone and invitation code. The String
 * getters return an empty string instead of null, while toString prints the raw fields, so null
 * strings show there as "null".
 */
package com.fenvetro.basemodule.model;

import java.io.Serializable;

/**
 * 个人中心的用户信息 或者 登陆信息
 */

public class UserInfo2 implements Serializable {
    /**
     * Fixed so that serialized instances stay readable as long as the field layout does not
     * change.
     */
    private static final long serialVersionUID = 241202868746232757L;

    private long user_id;
    private String user_name;
    /**
     * Stored as a long number, not a path or URL string.
     */
    private long user_img;
    private String user_phone;
    private String user_invitation_code;

    public long getUserId() {
        return user_id;
    }

    public void setUserId(long user_id) {
        this.user_id = user_id;
    }

    public String getUserName() {
        return user_name == null ? "" : user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public long getUserImg() {
        return user_img;
    }

    public void setUserImg(long user_img) {
        this.user_img = user_img;
    }

    public String getUserInvitationCode() {
        return user_invitation_code == null ? "" : user_invitation_code;
    }

    public void setUserInvitationCode(String user_invitation_code) {
        this.user_invitation_code = user_invitation_code;
    }

    public String getUserPhone() {
        return user_phone == null ? "" : user_phone;
    }

    public void setUserPhone(String user_phone) {
        this.user_phone = user_phone;
    }

    @Override
    public String toString() {
        // The label stays "ConfContact" even though the class is UserInfo2.
        return "ConfContact{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_img=" + user_img +
                ", user_phone='" + user_phone + '\'' +
                ", user_invitation_code='" + user_invitation_code + '\'' +
                '}';
    }
}
