/*
 * Collects the fixed Chinese text shown to users as public string constants, grouped under the
 * screen comments above each block. Some entries are fragments meant to be joined with a runtime
 * value such as a name, a count or a duration. For those, the exact punctuation and spacing matter
 * to the assembled sentence.
 */
package com.fenvetro.commonmodule.util;

public class CustomWord {

    /**
     * ClipDataCode and ClipDataPassword end in a colon, so the code or password goes right after
     * them; ClipDataSponsor has no colon and reads as a phrase that follows a name.
     */
    public static final String ClipDataCode = "会议号:";
    public static final String ClipDataSponsor = "发起的会议";
    public static final String ClipDataPassword = "会议密码:";

    public static final String UserDetail = "成员详细";
    //登录页面
    public static final String DialogLoginError="账户密码输入有误 请重新输入";
    public static final String DialogVersion="当前应用已是最新版本";
    //权限页面
    public static final  String  ConfMicroOff = "静音";
    public static final  String  ConfVideoOff = "关闭视频";
    public static final  String  ConfVideoOn = "开启视频";
    public static final  String  ConfMicroAllON = "解除全体静音";
    public static final  String  ConfMicroON = "解除静音";
    //视频会议
    public static final String  AllowMicro= "已解除成员静音";
    public static final String  HostSetALLQuiet= "主持人已将全体成员静音";
    public static final String  HostSetQuiet= "主持人已将您静音";
    public static final  String  HostSetHost = "您已被设为主持人";
    public static final  String  HostSetOtherHost = "已被设为主持人";

    public static final String  DeleteOut= "移除";
    public static final String  HostRemoveOther= "主持人已将您移除会议";
    public static final String  GetVerificationAgain= "重新获取";
    public static final String  AddMeeting= "加入会议";
    /**
     * DeleteHead ends with an opening curly quote and DeleteFoot starts with the closing one, so
     * DeleteHead + name + DeleteFoot wraps the name; a name of A gives 确定删除“A”吗？.
     */
    public static final  String DeleteHead = "确定删除“";
    public static final  String DeleteFoot = "”吗？";
    public static final  String Delete = "删除";
    public static final  String Cancel = "取消";
    public static final  String ConfBegin = "正在进行中";
    public static final  String ConfEnd = "会议已结束";
    public static final  String ConfFile = "会议文档";
    public static final  String ConfSponsor = "发起人";
    public static final  String ConfMember = "成员管理";
    public static final  String ConfMe = "我";
    /**
     * Carries no duration itself and is written to follow one, such as a number joined with Hour
     * or Minute.
     */
    public static final  String ConfStart = "后开始";
    public static final  String ConfTourist = "游客";
    /**
     * ConfMicroOff and Quiet hold the same text, as do LeaveConf and OverMeeting; editing one of a
     * pair does not change the other.
     */
    public static final  String Quiet = "静音";
    public static final  String QuietOff = "取消静音";
    public static final  String LeaveConf = "离开会议";
    public static final  String OverConf = "结束会议";
    public static final String  NoMoreData= "没有更多数据了";
    public static final String DialogPasswordError = "密码错误";
    public static final String  DialogNetError= "请检查网络";
    public static final String  DialogUnknowError= "错误j--qi";
    /**
     * Unit suffixes are appended straight after a number with no space, so 3 + Hour gives 3小时.
     */
    public static final String  Year= "年";
    public static final String  Month= "月";
    public static final String  Day= "日";
    public static final String  Hour= "小时";
    public static final String  Minute= "分钟";
    public static final String  Online= "在线";
    public static final String  Offline= "离线";
    public static final String  UnKnow= "未知";
    //会议列表
    public static final String UnderWay = "正在进行";
    public static final String WaitBegin = "待开始";

    //联系人提示
    public static final String ChoiceCommentType = "请选择意见反馈类型";
    public static final String DialogCommentContent = "请简述您的意见";
    public static final String DialogChoiceCommentType = "请选择反馈意见类型";
    public static final String DialogSubmitSuccess = "提交成功";
    public static final String InputCommentContent = "请简单描述您的意见";
    public static final String InputRightPhone = "请输入正确的手机号";

    //弹出框
    public static final String DialogMeetingNickName = "请输入您的姓名";
    public static final String DialogTitleName = "用户";
    public static final String DialogMeetingNumError = "会议号无效";
    public static final String DialogMeetingCodeHint = "请输入正确的会议号";
    public static final String DialogVoiceOpen = "已请求全体成员开麦";
    //设置
    public static final String UserSetting = "设置";
    public static final String VersionCopy = "关于";
    //主页
    public static final String UserInfo = "个人信息";
    public static final String UserFile = "我的文档";
    public static final String UserMeetingHistory = "历史会议记录";
    public static final String UserComment = "意见反馈";
    public static final String UserMail = "选择联系人";
    public static final String FileUploader = "上传人：";
    //收藏会议
    public static final String SUCCESSFUL = "成功";
    public static final String FAIL = "失败";
    //用户详情页面
    public static final String MeetingDetail = "会议详细";

    //添加会议
    public static final String AppointMeeting ="预约会议";
    public static final String EditMeeting ="编辑会议";
    public static final String ChoiceStartDate ="请选择开始时间";
    public static final String ChoiceEndDate ="请选择结束时间";
    public static final String ConfirmDateTime ="会议时长最多24小时";
    public static final String ConfirmEndDate ="请确认结束时间";
    //会议功能
    public static final String MemberDetail ="查看详细";
    //会议文档
    public static final String UserFileEmpty ="'我的文档'是空的！";
    public static final String UserAgreement ="用户协议";
    public static final String UserPrivateAgreement ="隐私协议";

    /**
     * CountAll and CountUnit1 enclose a count: CountAll + 5 + CountUnit1 yields 共5个文档.
     */
    public static final String CountAll ="共";
    public static final String CountUnit1 ="个文档";

    public static final String MeetingRecord ="会议记录";
    public static final String OverMeeting ="离开会议";
    /**
     * Ends in a full-width comma so that PleaseSetHost can follow it to finish the sentence.
     */
    public static final String IfOverMeeting ="如果您不想结束会议，";
    public static final String PleaseSetHost ="请在离开会议前指定新的主持人";
    public static final String NotAvailable ="您已复制会议码，请发送至参会人员";
    public static final String GetHostBack ="收回支持人";
}
