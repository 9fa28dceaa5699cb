/*
 * Plain holder of a user's id, invitation code, phone, image id and name as public fields, with no
 * behavior and no Serializable marker.
 */
package com.fenvetro.commonmodule.bean;

/**
 * @Package: com.fenvetro.commonmodule.bean
 * @Description: 用户信息
 */

public class UserInfo {

    public long user_id;
    public String user_invitation_code;
    public String user_phone;
    public long user_img;
    public String user_name;
}
