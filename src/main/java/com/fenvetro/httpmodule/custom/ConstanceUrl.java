/*
 * Resolves the server base URL, socket host and socket port, and holds the endpoint paths of the
 * network module. initModel sets all three addresses at once, and each getter calls it whenever
 * its field still looks unset. Class initialization triggers it first, because the Download
 * initializer calls getBaseUrl, so the addresses are already in place by the time an outside
 * caller's getter body runs. The remaining String constants are relative paths with no base
 * attached.
 */
package com.fenvetro.httpmodule.custom;

import android.text.TextUtils;
import android.util.Log;

/**
 * 网络请求地址配置
 */

public class ConstanceUrl {

    /**
     * Empty counts as unset, so a hefu.server whose base part is blank makes every call rerun
     * initModel. That rereads the property and gives the same result unless the property has
     * changed.
     */
    public static String getBaseUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            initModel();
        }
        return baseUrl;
    }

    public static String getSocketUrl() {
        if (TextUtils.isEmpty(socketUrl)) {
            initModel();
        }
        return socketUrl;
    }

    /**
     * Zero marks the port as unset because an int field starts at 0, so a configured port of 0
     * also makes each call rerun initModel.
     */
    public static int getPort() {
        if (port == 0) {
            initModel();
        }
        return port;
    }

    /**
     * Sets all three fields together, from the system property hefu.server
     * ("<baseUrl>;<socketHost>:<socketPort>") when it is set, else with fixed values, so calling
     * it again from any getter changes nothing.
     */
    private static void initModel() {
        // The defaults are written first, so they stand whenever the override below is skipped.
        baseUrl = "https://conference-host.example:38443/api/v2/";
        socketUrl = "conference-host.example";
        port = 39998;
        String server = System.getProperty("hefu.server");
        // Skipped when hefu.server is absent, has no ';', or starts with ';', since index 0 fails
        // the > 0 test. Only the first ';' splits, so any later ones stay in the socket part.
        if (server != null && server.indexOf(';') > 0) {
            // Example: ' X ; Y:9000' gives baseUrl 'X' and socket 'Y:9000', then socketUrl 'Y' and
            // port 9000. Both sides are trimmed, and the socket part splits at its last ':', so
            // earlier colons stay in the host.
            String socket = server.substring(server.indexOf(';') + 1).trim();
            baseUrl = server.substring(0, server.indexOf(';')).trim();
            socketUrl = socket.substring(0, socket.lastIndexOf(':'));
            // A port that is not a decimal int makes parseInt throw out of initModel, and during
            // class initialization that fails the whole class.
            port = Integer.parseInt(socket.substring(socket.lastIndexOf(':') + 1));
        }
        Log.d("TAG", "initModel: " + baseUrl);
    }

    //通用
    private static String baseUrl;//服务器地址
    /**
     * baseUrl, socketUrl and port carry no initializer, so they start as null, null and 0, the
     * values the getters treat as unset. An initializer here would run before the Download
     * initializer and change whether initModel runs at that point.
     */
    private static String socketUrl;//socket地址
    public final static int model = 4;//接口模式
    private static int port;

    /**
     * 能力平台
     */
    public static final String Download = getBaseUrl() + "file/download"; // 文件下载/图片下载
    /**
     * Download and Upload are absolute and fixed once at class initialization, so a later change
     * to hefu.server does not reach them. They join by plain concatenation, so the base must end
     * with '/', as the default does.
     */
    public static final String Upload = getBaseUrl() + "file/upload"; // 文件上传/图片上传
    /**
     * From here on each constant is a relative path with no base attached, and those ending in '/'
     * already carry the separator for one further segment.
     */
    public static final String Login_RegisterSendCode = "user/regist/code/send"; // 用户注册发送验证码
    public static final String Login_Register = "user/regist/do"; // 用户注册
    public static final String Login_By_Password = "user/login/pwd/do"; // 密码登陆
    public static final String Login_Verification_SendCode = "user/login/code/send"; // 验证码登陆发送验证码
    public static final String Login_By_Verification = "user/login/code/do"; // 验证码登陆
    public static final String Login_Modify_SendCode = "user/password/modify/code/send"; // 验证码/忘记密码发送验证码
    public static final String Login_Modify_CheckCode = "user/password/modify/code/check"; // 验证码/忘记密码校验验证码
    public static final String Login_Modify_Set = "user/password/modify/do"; // 验证码/忘记密码修改密码
    public static final String Login_RegisterCheckInviteCode = "user/regist/icode/check/"; // 用户注册验证邀请码
    public static final String Query_UserInfo = "user/info";//获取用户信息
    public static final String Login_UpdateInfo = "user/update";  //更新用户信息
    public static final String Login_CaptchaPhone = "user/captcha/";//获取图片验证码
    public static final String Refresh_Token = "user/token/refresh";//刷新Token
    public static final String AppLatestVersion = "app/latest/0";//客户端获取最新版本接口

    /**
     * 通知相关
     */
    public static final String SysAdvise = "sys/advise/save";// 意见反馈
    public static final String SysNotification = "sys/notification/list/"; // 通知列表获取
    public static final String Notification_Set = "user/notification/set"; // 阅读用户消息
    public static final String SysAgreementUser = "sys/agreement/user"; // 用户协议
    public static final String SysAgreementPrivacy = "sys/agreement/privacy"; // 隐私协议

    /******************************************************会议系统**********************************************************/
    public static final String Conference_list = "cf/list/+8";
    public static final String Conference_detail = "cf/detail/";
    public static final String Conference_findCode = "cf/find/";//根据会议接入号查询会议详情
    public static final String Conference_delete = "cf/delete/";
    public static final String Conference_update = "cf/update";//更新会议
    public static final String Conference_updatePassword = "cf/password/update";//更新/设置/清空会议密码
    public static final String Conference_appointment = "cf/order";
    public static final String Conference_invite = "cf/invite";
    public static final String Conference_quick = "cf/quick";
    public static final String Conference_contacts = "cf/participant/list/";
    public static final String Conference_planContacts = "cf/participant/plan/list/";
    public static final String Conference_history = "cf/history/list";//获取用户会议历史列表
    public static final String Conference_historyDetail = "cf/history/detail/get/";//获取用户历史会议中某次会议的详情
    public static final String Conference_deleteContact = "cf/participant/plan/delete";//删除与会方
    public static final String Conference_fileList = "cf/file/list/";
    public static final String Conference_record = "cf/minutes/get/";
    public static final String Conference_addFile = "cf/file/add";
    public static final String Conference_setRecord = "cf/minutes/set";


    /******************************************************联系人相关**********************************************************/
    //联系人列表
    public static final String Contact_ContactList = "contact/list";
    //联系人详情
    public static final String Contact_ContactDetail = "contact/user/detail/";
    //搜索联系人
    public static final String Contact_Search = "contact/user/search/";
    //设置联系人备注
    public static final String Contact_ContactRemark = "contact/user/remarks/set";
    //删除联系人
    public static final String Contact_DeleteContact = "contact/user/delete/";
    //是否为联系人
    public static final String Contact_IsContact = "contact/user/in/";
    //发送好友请求
    public static final String Contact_SendRequest = "contact/user/request/send";
    //处理好友请求
    public static final String Contact_HandleRequest = "contact/user/request/handle";
    //好友请求详情
    public static final String Contact_Request = "contact/user/request/detail/";
    //好友请求数量
    public static final String Contact_RequestCount = "contact/user/request/count";
    //好友请求列表
    public static final String Contact_RequestList = "contact/user/request/list";
    /*************************************************群相关**************************************************************/
    //群列表
    public static final String Contact_Group_List = "group/list";
    //项目群成员列表
    public static final String Contact_Group_MemberList = "group/members/list/";//获取群成员列表
    //创建群
    public static final String Contact_Group_Create = "group/create";
    //解散群
    public static final String Contact_Group_Delete = "group/dissolution";
    //群信息
    public static final String Contact_Group_Info = "group/info/";
    //更新群
    public static final String Contact_Group_Update = "group/update";
    //设置群备注
    public static final String Contact_Group_SetRemark = "group/remarks/set";
    //添加群成员
    public static final String Contact_Group_AddMembers = "group/members/add";
    //删除群成员
    public static final String Contact_Group_DeleteMembers = "group/members/delete";
    //退出群
    public static final String Contact_Group_MembersExit = "group/members/exit/";

    /***************************************************文件管理*********************************************************************/
    public static final String File_Add = "user/file/add/";//新增团队文件
    public static final String File_FileList = "user/file/list";//获取团队文件列表
    public static final String File_Delete = "user/file/delete/";//删除项团队文件

}
