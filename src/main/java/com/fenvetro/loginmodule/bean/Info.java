/*
 * Holds a verification code and a phone number; both getters return an empty string in place of
 * null, so callers need no null checks.
 */
package com.fenvetro.loginmodule.bean;

public class Info {
    private String code;
    private String phone;

    public Info(String code, String phone) {
        this.code = code;
        this.phone = phone;
    }
    public String getCode() {
        if (code == null) {
            return "";
        }
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        if (phone == null) {
            return "";
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
