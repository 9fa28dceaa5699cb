/*
 * Lists packet kinds grouped into contact, group, conference and other/operation areas;
 * ConfV1Packet holds one in its local mPacketType field, which is not written into the encoded
 * frame.
 */
package com.fenvetro.httpmodule.socket.bean;

/**
 * Declaration order fixes each constant's ordinal(), so inserting or reordering constants shifts
 * every later ordinal.
 */
public enum ConfPacketType {
    ConfPacketUnKnow,
    ContactsControlRequest,
    ContactsControlDelete,
    ContactsControlNewContact,
    /**
     * Each voice and video invitation action comes in a present form (Cancel, Agree, Refuse) and a
     * past form (Canceled, Agreed, Refused), alongside the Send/Receive pair for the invitation
     * itself.
     */
    ContactSendVoiceInvitation,
    ContactReceiveVoiceInvitation,
    ContactCancelVoiceInvitation,
    ContactCanceledVoiceInvitation,
    ContactAgreeVoiceInvitation,
    ContactAgreedVoiceInvitation,
    ContactRefuseVoiceInvitation,
    ContactRefusedVoiceInvitation,
    ContactSendVideoInvitation,
    ContactReceiveVideoInvitation,
    ContactCancelVideoInvitation,
    ContactCanceledVideoInvitation,
    ContactAgreeVideoInvitation,
    ContactAgreedVideoInvitation,
    ContactRefuseVideoInvitation,
    ContactRefusedVideoInvitation,
    /**
     * Message kinds pair a Send and a Receive constant per medium: text, voice, image and file.
     */
    ContactMessageTextSend,
    ContactMessageTextReceive,
    ContactMessageVoiceSend,
    ContactMessageVoiceReceive,
    ContactMessageImageSend,
    ContactMessageImageReceive,
    ContactMessageFileSend,
    ContactMessageFileReceive,

    GroupAddContact,//用户请求加入群组
    GroupDissolution,//解散群组
    GroupContactOut,//群成员退出群组
    GroupManagerOut,//群主踢群成员
    GroupContactInvited,//用户邀请好友加入群组
    GroupInvitationContact,//群组邀请成员加入（群内请求）
    GroupDeleteContact,//管理员删除群组成员
    GroupAnnouncement,//群公告
    GroupModifyName,//修改群名字
    GroupMessageTextSend,
    GroupMessageTextReceive,
    GroupMessageVoiceSend,
    GroupMessageVoiceReceive,
    GroupMessageImageSend,
    GroupMessageImageReceive,
    GroupMessageFileSend,
    GroupMessageFileReceive,

    ConferenceAdd,//加入会议
    ConferenceContactAdd,//进入会议通知
    ConferenceAllVoiceClose,//会议关闭所有成员声音
    ConferenceAllVoiceOpen,//会议打开所有成员声音
    ConferenceContactVoiceClose,//会议关闭某个成员声音
    ConferenceSetContactVoiceClose,//会议设置某个成员关闭会议声音
    ConferenceContactVoiceOpen,//会议中打开某个成员声音
    ConferenceSetVoiceOpen,//设置为可说话状态
    ConferenceContactOut,//参会主动退出，参会被动退出
    ConferenceSetContactOut,//会议主持挂断或设置成员走
    ConferenceInvitedContact,//邀请联系人入会
    ConferenceSetInvitedContact,//接收邀请联系人入会
    ConferenceLock,//锁定会议
    ConferenceUnLock,//解锁会议
    ConferenceHost,//切换主持
    ConferenceSetHost,//设置了主持
    /**
     * Conference messages have only a text pair, unlike contacts and groups.
     */
    ConferenceMessageTextSend,
    ConferenceMessageTextReceive,

    OtherExchangeKey,//交换密钥
    OtherIdentity, //身份
    OtherHeartBeat, //心跳
    OperationSuccess, //操作成功
    OperationFail, //操作失败
}
