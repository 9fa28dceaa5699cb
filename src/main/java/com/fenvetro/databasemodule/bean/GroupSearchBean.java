/*
 * Data holder for one group search hit: the group's fields, optionally one matched member's
 * fields, and a public viewType byte.
 */
package com.fenvetro.databasemodule.bean;

import com.fenvetro.databasemodule.room.entity.TGroup;

/**
 * 群组搜索结果：群信息，以及群里匹配到关键字的成员（只按群名匹配时成员字段为空）
 */
public class GroupSearchBean {

    private long group_id;
    private long group_img;
    private String group_name;
    private long user_id;
    private long user_img;
    private String user_name;
    private String remarks;
    /**
     * Public with no accessor. Neither constructor sets it, so it starts at 0.
     */
    public byte viewType;

    /**
     * Empty constructor, for filling the fields through setters.
     */
    public GroupSearchBean() {
    }

    /**
     * Copies only the group's id, image and name, leaving every member field at 0 or null. The
     * entity must not be null.
     */
    public GroupSearchBean(TGroup group) {
        this.group_id = group.getGroup_id();
        this.group_img = group.getGroup_img();
        this.group_name = group.getGroup_name();
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public long getGroup_img() {
        return group_img;
    }

    public void setGroup_img(long group_img) {
        this.group_img = group_img;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
