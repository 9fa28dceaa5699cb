/*
 * Holds an avatar image's id, local path and size. getImg_path returns "" instead of null. No
 * equals or hashCode is defined, so instances compare by reference.
 */
package com.fenvetro.databasemodule.room.entity;

public class TUserHeadPortrait {
    private long img_id;

    private String img_path;

    private long img_size;

    public long getImg_id() {
        return img_id;
    }

    public void setImg_id(long img_id) {
        this.img_id = img_id;
    }

    public String getImg_path() {
        return img_path==null?"":img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public long getImg_size() {
        return img_size;
    }

    public void setImg_size(long img_size) {
        this.img_size = img_size;
    }

}
