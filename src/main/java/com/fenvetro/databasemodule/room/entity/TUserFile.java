/*
 * Describes a user's file and can be serialized: its id, owner id and name, class and type, local
 * path, name, size as a number and as display text, time, URL, deleted flag and add time. Identity
 * rests on file_id alone. equals and hashCode compare nothing else, so two records of one file
 * with different paths or names are equal and collapse into one entry in a set or map. The string
 * getters give "" in place of null.
 */
package com.fenvetro.databasemodule.room.entity;

import java.io.Serializable;
import java.util.Objects;

public class TUserFile implements Serializable {
    private static final long serialVersionUID = 1479395105961663233L;

    private long file_id;

    /**
     * user_id, user_name and add_time are public fields with no accessors, so code reads and
     * writes them directly.
     */
    public long user_id;

    public String user_name;

    private byte file_class;//	文件类型

    private String file_type;//	文件类型

    private String file_path;

    private String file_name;//文件名称

    private long file_size;//文件大小

    private String file_size_str;//文件大小

    private String file_time;

    private String file_url;//	文件URL地址

    private boolean file_deleted;//	是否删除

    public String add_time;

    public byte getFile_class() {
        return file_class;
    }

    public void setFile_class(byte file_class) {
        this.file_class = file_class;
    }

    public String getFile_type() {
        return file_type==null?"":file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_path() {
        return file_path==null?"":file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public long getFile_id() {
        return file_id;
    }

    public void setFile_id(long file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name==null?"":file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public boolean isFile_deleted() {
        return file_deleted;
    }

    public void setFile_deleted(boolean file_deleted) {
        this.file_deleted = file_deleted;
    }

    public String getFile_time() {
        return file_time==null?"":file_time;
    }

    public void setFile_time(String file_time) {
        this.file_time = file_time;
    }

    public String getFile_size_str() {
        return file_size_str==null?"":file_size_str;
    }

    public void setFile_size_str(String file_size_str) {
        this.file_size_str = file_size_str;
    }

    @Override
    public String toString() {
        // Shows only the id, name and size. The path, type and deleted state are left out of the
        // text.
        return "TUserFile{" +
                "file_id=" + file_id +
                ", file_name='" + file_name + '\'' +
                ", file_size=" + file_size +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TUserFile that = (TUserFile) o;
        // Because file_id defaults to 0, every record not yet given an id equals every other such
        // record.
        return file_id == that.file_id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(file_id);
    }
}
