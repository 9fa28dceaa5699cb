/*
 * Collects further relative endpoint paths as string constants, with no base URL attached. Entries
 * ending in '/' end with the separator, so a caller can append one further segment directly.
 */
package com.fenvetro.httpmodule.custom;

/**
 * 会议相关接口地址
 */

public class HttpCustomUrl {


    public static final String UserAgreement = "system/agreement";

    public static final String VersionCheck = "app/check/";// 版本升级

    public static final String ConfFileList = "conference/listFile/";//会议相关文件

    public static final String ConfAddFile = "conference/addFile/";//添加，上传会议文件

    public static final String UserFiles = "user/file/";//用户文件

    public static final String AppointMeeting = "conference/order";//预定会议

    public static final String ConferenceUpdate = "conference/update/";//修改会议

    public static final String ConDeleteFile = "conference/deleteFile/";//删除会议文件

}
