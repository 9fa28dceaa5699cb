/*
 * Serializable contact record that holds an id, a name, a numeric avatar value, an invitation code
 * and a phone number. Its string getters return an empty string instead of null, so callers can
 * use them without null checks.
 */
package com.fenvetro.basemodule.model;

import java.io.Serializable;

/**
 * 描述： 通讯录
 **/
public class ConfContact implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the field layout is unchanged;
     * changing it makes previously serialized data unreadable.
     */
    private static final long serialVersionUID = 241202868746232757L;

    private long user_id;//id

    private String user_name;//姓名

    private long user_img;//头像

    private String user_invitation_code;//邀请码

    private String user_phone;//电话

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        // Null maps to an empty string here and in the other String getters; the setters store
        // null as given.
        return user_name == null ? "" : user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public long getUser_img() {
        return user_img;
    }

    public void setUser_img(long user_img) {
        this.user_img = user_img;
    }

    public String getUser_invitation_code() {
        return user_invitation_code == null ? "" : user_invitation_code;
    }

    public void setUser_invitation_code(String user_invitation_code) {
        this.user_invitation_code = user_invitation_code;
    }

    public String getUser_phone() {
        return user_phone == null ? "" : user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

}
