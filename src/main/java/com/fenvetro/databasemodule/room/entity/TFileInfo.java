/*
 * Describes one file entry: server id and name, type, size, local path, image dimensions, owner,
 * upload and deletion flags, URL and audio length. Each instance gets its own random key, and
 * setTUserFile fills the server-side fields from a TUserFile. Lombok generates the remaining
 * accessors, while the hand-written getters return "" for null strings.
 */
package com.fenvetro.databasemodule.room.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TFileInfo implements Serializable {

    private static final long serialVersionUID = 4971681512248584627L;

    /**
     * Random UUID assigned in the constructor; it identifies the entry locally even before a
     * server file_id exists.
     */
    private String file_id_key;
    private long file_id;
    private String file_name;
    private String file_type;
    private long file_size;
    private String file_size_str;
    private String add_time;
    /**
     * Held in a byte, so only values from -128 to 127 fit.
     */
    private byte file_class;
    private String file_path;
    /**
     * Shorts cap width and height at 32767.
     */
    private short img_width;
    private short img_height;
    public long user_id;
    public String user_name;
    // 是否上传
    public boolean isUpload;
    private String file_url;
    private boolean file_deleted;
    private String file_time;
    public int file_state;
    /**
     * 时长
     */
    private byte audio_length;

    public TFileInfo() {
        file_id_key = UUID.randomUUID().toString();
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    @FileStateType
    public int getFile_state() {
        return file_state;
    }

    public void setFile_state(@FileStateType int file_state) {
        this.file_state = file_state;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public boolean isFile_deleted() {
        return file_deleted;
    }

    public void setFile_deleted(boolean file_deleted) {
        this.file_deleted = file_deleted;
    }

    public String getFile_time() {
        return file_time;
    }

    public void setFile_time(String file_time) {
        this.file_time = file_time;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * The file's time goes into add_time. file_type, file_url, image dimensions, user fields and
     * file_id_key are left untouched.
     */
    public void setTUserFile(TUserFile file) {
        this.file_id = file.getFile_id();
        this.file_name = file.getFile_name();
        this.file_size = file.getFile_size();
        this.file_size_str = file.getFile_size_str();
        this.add_time = file.getFile_time();
        this.file_class = file.getFile_class();
        this.file_path = file.getFile_path();
    }

    public byte getFile_class() {
        return file_class;
    }

    public String getFile_id_key() {
        return file_id_key == null ? "" : file_id_key;
    }

    public byte getAudio_length() {
        return audio_length;
    }

    public void setAudio_length(byte audio_length) {
        this.audio_length = audio_length;
    }

    public String getFile_type() {
        return file_type == null ? "" : file_type;
    }

    public String getFile_path() {
        return file_path == null ? "" : file_path;
    }

    public long getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name == null ? "" : file_name;
    }

    public long getFile_size() {
        return file_size;
    }

    public String getFile_size_str() {
        return file_size_str == null ? "" : file_size_str;
    }

    public String getAdd_time() {
        return add_time == null ? "" : add_time;
    }

    public short getImg_height() {
        return img_height;
    }

    public short getImg_width() {
        return img_width;
    }

    @NonNull
    @Override
    public String toString() {
        return "TFileInfo{" +
                "file_id_key='" + file_id_key + '\'' +
                ", file_name='" + file_name + '\'' +
                ", user_id=" + user_id +
                '}';
    }

    /**
     * The annotation has no members, so it labels file_state uses without restricting which ints
     * are passed.
     */
    public @interface FileStateType {

    }

    public static final int NOT_DOWNLOADED = 0;
    public static final int DOWNLOADED = 1;
}
