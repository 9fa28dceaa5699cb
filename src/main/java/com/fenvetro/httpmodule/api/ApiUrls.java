/*
 * Builds the server addresses from ConstanceUrl. The fields are read once when the class loads,
 * while baseUrl(), getSocketHost and getSocketPort ask ConstanceUrl again on each call. Each
 * download getter ends in downloadUrl with one type constant, and several public names only
 * forward to another getter.
 */
package com.fenvetro.httpmodule.api;

import com.fenvetro.httpmodule.custom.ConstanceUrl;

/**
 * 服务器地址：接口根地址、socket 地址、上传/下载地址。
 * 取值都来自 ConstanceUrl（系统属性 hefu.server，未设置时为 ConstanceUrl 内的默认地址）。
 * 下载地址形如 ConstanceUrl.Download + "/{类型}/{文件id}/{所属id}"：
 * 1 用户头像，2 用户文件，3 单聊文件，4 群聊文件，5 会议文件，6 群头像；所属 id 为 0 表示无。
 */
public class ApiUrls {

    /**
     * These values become the first path segment after the download root.
     */
    private static final int TYPE_HEAD_PORTRAIT = 1;
    private static final int TYPE_USER_FILE = 2;
    private static final int TYPE_PRIVATE_FILE = 3;
    private static final int TYPE_GROUP_FILE = 4;
    private static final int TYPE_CONFERENCE_FILE = 5;
    private static final int TYPE_GROUP_HEAD_PORTRAIT = 6;

    /**
     * 接口根地址（以 / 结尾）
     */
    public static final String baseUrl = ConstanceUrl.getBaseUrl();

    /**
     * 文件上传地址
     */
    public static final String UPLOAD_FILE_URL = ConstanceUrl.Upload;
    /**
     * uploadUrl and fileUpload hold the same string as UPLOAD_FILE_URL.
     */
    public static final String uploadUrl = ConstanceUrl.Upload;
    public static final String fileUpload = ConstanceUrl.Upload;

    /**
     * 安装包下载地址
     */
    public static final String updateUrl = ConstanceUrl.getBaseUrl() + "app/download/0";

    /**
     * The baseUrl field keeps the value read at class load; this method reads ConstanceUrl on
     * every call.
     */
    public static String baseUrl() {
        return ConstanceUrl.getBaseUrl();
    }

    /**
     * socket 主机
     */
    public static String getSocketHost() {
        return ConstanceUrl.getSocketUrl();
    }

    /**
     * socket 端口
     */
    public static int getSocketPort() {
        return ConstanceUrl.getPort();
    }

    /**
     * Joins the parts with slashes, so type 3, file 42 and owner 7 give Download + "/3/42/7".
     */
    private static String downloadUrl(int type, long fileId, long ownerId) {
        return ConstanceUrl.Download + "/" + type + "/" + fileId + "/" + ownerId;
    }

    /**
     * Owner 0 means none, so image 9 gives Download + "/1/9/0".
     */
    public static String getHeadPortraitUrl(long imgId) {
        return downloadUrl(TYPE_HEAD_PORTRAIT, imgId, 0);
    }

    public static String headPortraitUrl(long imgId) {
        return getHeadPortraitUrl(imgId);
    }

    /**
     * Builds the type 1 user-portrait path, unlike getImageUrl, which builds the type 6
     * group-portrait path.
     */
    public static String imageUrl(long imgId) {
        return getHeadPortraitUrl(imgId);
    }

    public static String getGroupHeadPortraitUrl(long imgId) {
        return downloadUrl(TYPE_GROUP_HEAD_PORTRAIT, imgId, 0);
    }

    /**
     * Builds the group-portrait path (type 6), not the user path that imageUrl builds.
     */
    public static String getImageUrl(long imgId) {
        return getGroupHeadPortraitUrl(imgId);
    }

    /**
     * Same as getFileUrl(fileId, 0): file 42 gives Download + "/2/42/0".
     */
    public static String getFileUrl(long fileId) {
        return getFileUrl(fileId, 0);
    }

    public static String getFileUrl(long fileId, long ownerId) {
        return downloadUrl(TYPE_USER_FILE, fileId, ownerId);
    }

    public static String getPrivateFileUrl(long fileId, long contactId) {
        return downloadUrl(TYPE_PRIVATE_FILE, fileId, contactId);
    }

    public static String contactFileUrl(long fileId, long contactId) {
        return getPrivateFileUrl(fileId, contactId);
    }

    public static String getGroupFileUrl(long fileId, long groupId) {
        return downloadUrl(TYPE_GROUP_FILE, fileId, groupId);
    }

    public static String groupFileUrl(long fileId, long groupId) {
        return getGroupFileUrl(fileId, groupId);
    }

    public static String getConferenceFileUrl(long fileId, long conferenceId) {
        return downloadUrl(TYPE_CONFERENCE_FILE, fileId, conferenceId);
    }
}
