/*
 * Defines string constants shaped as module/ui/screen paths, grouped by module. Some groups build
 * each path by joining a module prefix constant with a suffix. Others spell the whole prefix out
 * in every literal. The values are plain text, so a path only matches code that compares it
 * character for character. No slash is added or removed when the parts are joined.
 */
package com.fenvetro.commonmodule.path;

public class ConstanceActUrl {

    /**
     * Has no trailing slash, so APP_MAIN joins to "/hefumeeting/ui/MainActivity" with a single
     * slash.
     */
    public static final String Module_App = "/hefumeeting/ui";
    public static final String  APP_MAIN = Module_App+"/MainActivity";

    //模块
    public static final String Module_User = "/usermodule/ui/";
    /**
     * Ends in a slash, and every CONTACT_ suffix starts with one, so CONTACT_ContactDetail comes
     * out as "/contactmodule/ui//ContactDetailActivity"; anything matched against these paths has
     * to use the same text.
     */
    public static final String Module_Contact= "/contactmodule/ui/";
    /**
     * FILE_TBSFile and FILE_WEBVIEWFILE do not reference this; they write "/filemodule/ui" out in
     * full, so changing this constant leaves them as they are.
     */
    public static final String Module_File= "/filemodule/ui";

    /**
     * Ends in a slash like Module_Contact, and each VIDEO_ suffix starts with one, so both slashes
     * carry through to every VIDEO_ path.
     */
    public static final String  Module_Video = "/videomoudel/ui/";


    //登录模块
    public static final String  ModuleLogin ="/loginmodule/ui";
    /**
     * The LOGIN_ constants repeat the text of ModuleLogin instead of using it, so a new prefix has
     * to be written into each literal as well.
     */
    public static final String  LOGIN_Start = "/loginmodule/ui/StartActivity";
    public static final String  LOGIN_LOGIN = "/loginmodule/ui/LoginActivity";
    public static final String  LOGIN_VERIFICATION = "/loginmodule/ui/VerificationActivity";
    public static final String  LOGIN_FIND_VERIFICATION = "/loginmodule/ui/FindPasswordActivity";
    public static final String  LOGIN_FIND_RESET = "/loginmodule/ui/ResetPasswordActivity";
    public static final String  LOGIN_GUIDE = "/loginmodule/ui/GuideActivity";
    public static final String  LOGIN_REGISTER_VERIFICATION = "/loginmodule/ui/RegisterPhoneActivity";
    public static final String  LOGIN_REGISTER_SET = "/loginmodule/ui/RegisterPasswordActivity";
    public static final String  LOGIN_REGISTER_INVITATION = "/loginmodule/ui/RegisterInvitationActivity";



    //会议模块
    public static final  String  ModuleConference ="/homemodule/ui";
    /**
     * As in the login group, ModuleConference is not concatenated here. CONFERENCE_MEETINGDETAIL,
     * ADDMEETING and APPOINTMEETING end in names without the Activity suffix that most of the
     * others carry.
     */
    public static final  String  CONFERENCE_ADDSEARCH = "/homemodule/ui/AddSearchActivity";
    public static final  String  CONFERENCE_ADDMEMBERS = "/homemodule/ui/AddMemberActivity";
    public static final  String  CONFERENCE_MEETINGDETAIL = "/homemodule/ui/MeetingDetail";
    public static final  String  CONFERENCE_FILEANDCONTACT = "/homemodule/ui/ConfFileAndContactsActivity";
    public static final  String  CONFERENCE_ADDMEETING = "/homemodule/ui/AddMeetingAct";
    public static final  String  CONFERENCE_FILES = "/homemodule/ui/AddConfFileActivity";
    public static final  String  CONFERENCE_APPOINTMEETING = "/homemodule/ui/AppointMeetingAct";
    public static final String  CONFERENCE_UserInfoDetail ="/homemodule/ui/UserInfoReadActivity";


    //文件模块
    public static final String FILE_TBSFile = "/filemodule/ui/TBSFileActivity";
    public static final String FILE_WEBVIEWFILE = "/filemodule/ui/WebViewFileActivity";

    //消息模块
    public static final  String  ModuleMessage ="/contactsmodule/ui";
    /**
     * These use the prefix "/contactsmodule/ui", whose text differs from Module_Contact
     * ("/contactmodule/ui/"), so message and contact paths sit under separate prefixes.
     */
    public static final  String  Message_GroupDetail = "/contactsmodule/ui/ChatGroupDetailActivity";
    public static final  String  Message_Group = "/contactsmodule/ui/ChatGroupContactsActivity";
    public static final  String  Message_SysNotification = "/contactsmodule/ui/SysNotificationMessageActivity";
    public static final  String  Message_Chat = "/contactsmodule/ui/ChatActivity";


    //联系人模块
    public static final  String  CONTACT_Search = Module_Contact+"/RearchActivity";
    public static final  String  CONTACT_ContactDetail = Module_Contact+"/ContactDetailActivity";
    public static final  String  CONTACT_ConferenceContacts = Module_Contact+"/ContactsListActivity";
    public static final  String  CONTACT_GroupDetail = Module_Contact+"/GroupDetailActivity";
    public static final String CONTACT_Group = Module_Contact+"/ContactGroupActivity";
    public static final String CONTACT_RequestDetail = Module_Contact+"/RequestDetailActivity";
    public static final String CONTACT_Request = Module_Contact+"/RequestActivity";
    public static final String CONTACT_Choices = Module_Contact+"/ChoiceActivity";
    public static final String CONTACT_CheckedContacts = Module_Contact+"/ChoicedContactsActivity";
    public static final String CONTACT_ChoiceFromContacts = Module_Contact+"/ChoiceContactsActivity";
    public static final String CONTACT_ChoiceGroup = Module_Contact+"/ChoiceGroupActivity";
    public static final String CONTACT_ChoiceGroupContact = Module_Contact+"/ChoiceGroupContactActivity";
    public static final String CONTACT_AddContact = Module_Contact+"/AddContactActivity";
    public static final String CONTACT_AddContactDetail = Module_Contact+"/AddContactMsgActivity";
    public static final String CONTACT_ContactRemark = Module_Contact+"/ContactRemarkActivity";

    //个人模块
    public static final String USER_PhoneVerification = Module_User+"/PhoneVerificationActivity";
    /**
     * Every USER_ path is Module_User plus a suffix; for example USER_ChangePassword is
     * "/usermodule/ui//PasswordActivity".
     */
    public static final String USER_ChangePassword = Module_User+"/PasswordActivity";
    public static final String USER_ChangeName = Module_User+"/RetNameActivity";
    public static final String USER_INVITATION = Module_User+"/Invitation";
    public static final String USER_SETTING = Module_User+"/Setting";
    public static final String USER_VERSIONCOPY = Module_User+"/VersionCopy";
    public static final String USER_USERINFO = Module_User+"/UserInfoActivity";
    public static final String USER_USERFILE = Module_User+"/UserFileAct";
    public static final String USERE_USERMEETINGHISTORY = Module_User+"/UserMeetingHistoryAct";
    public static final String USER_MEETINGRECORD = Module_User+"/UserMeetingRecord";
    public static final String USER_MEETINGDETAIL = Module_User+"/MeetingDetailAct";
    /**
     * This suffix has no leading slash, so the result is "/usermodule/ui/UserComment" with a
     * single separator, unlike the other USER_ paths.
     */
    public static final String USER_USERCOMMENT = Module_User+"UserComment";


    //视频模块
    public static final String  VIDEO_MEETING_TEST = Module_Video+"/VideoActivity";
    public static final String  VIDEO_MEETING = Module_Video+"/MeetingVideoActivity";
    public static final String  VIDEO_MEETINGFILE = Module_Video+"/MeetingFileActivity";
    public static final String  VIDEO_CONFFILE = Module_Video+"/VideoConfFileActivity";
    public static final String VIDEO_CONTACTMANAGE = Module_Video+"/ConfMembersActivity";
    public static final String VIDEO_MEMBERMANAGE = Module_Video+"/MemberManageActivity";
    public static final String VIDEO_MEMBERDETAIL = Module_Video+"/ConfContactDetailActivity";
    public static final String VIDEO_Conference = Module_Video+"/ConferenceActivity";
    public static final String VIDEO_VIDEOSETTING = Module_Video+"/VideoSetActivity";




}
