/*
 * Holds a group member's id, name and image id, plus the public user_headPortrait. Lombok
 * generates accessors for fields without hand-written ones, and getUser_name returns "" instead of
 * null.
 */
package com.fenvetro.databasemodule.room.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Description: 群组联系人实体
 */
@Getter
@Setter
public class TGroupContact implements Serializable {
    private static final long serialVersionUID = 7442930793334590665L;

    private long user_id;
    private String user_name;
    private long user_img;
    public String user_headPortrait;

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    @NonNull
    @Override
    public String toString() {
        return "TGroupContact{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_img=" + user_img +
                '}';
    }

    /**
     * A static accessor for the serialization id, readable without an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
