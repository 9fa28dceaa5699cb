package com.fenvetro.httpmodule.packet;

/**
 * 协议命令集
 */
public enum PacketCommand {
    /**
     * Fallback for unrecognised commands. Adding, removing or reordering entries shifts the
     * ordinal() and values() positions of every entry after it.
     */
    ConfPacketUnKnow,
    ContactsControlRequest,   //好友请求
    ContactsControlDelete,    //删除好友
    ContactsControlNewContact,//新好友
    /**
     * Invitation entries come in pairs: the present-tense name is the action this side takes, and
     * the past-tense name (Canceled, Agreed, Refused) reports that action.
     */
    ContactSendVoiceInvitation,//发起语音邀请
    ContactReceiveVoiceInvitation,//收到语音邀请
    ContactCancelVoiceInvitation,//取消语音邀请
    ContactCanceledVoiceInvitation,//已取消语音邀请
    ContactAgreeVoiceInvitation,//同意语音邀请
    ContactAgreedVoiceInvitation,//已同意语音邀请
    ContactRefuseVoiceInvitation,//拒绝语音邀请
    ContactRefusedVoiceInvitation,//已拒绝语音邀请
    ContactSendVideoInvitation,//发起视频邀请
    ContactReceiveVideoInvitation,//收到视频邀请
    ContactCancelVideoInvitation,//取消视频邀请
    ContactCanceledVideoInvitation,//已取消视频邀请
    ContactAgreeVideoInvitation,//同意视频邀请
    ContactAgreedVideoInvitation,//已同意视频邀请
    ContactRefuseVideoInvitation,//拒绝视频邀请
    ContactRefusedVideoInvitation,//已拒绝视频邀请
    ContactMessageTextSend,   //发送文字给好友
    ContactMessageTextReceive,//收到好友文字消息
    ContactMessageVoiceSend,  //发送语音给好友
    ContactMessageVoiceReceive,//收到好友语音消息
    ContactMessageImageSend,  //发送图片给好友
    ContactMessageImageReceive,//收到好友图片消息
    ContactMessageFileSend,   //发送文件给好友
    ContactMessageFileReceive,//收到好友文件消息
    GroupAddContact,          //添加群成员
    GroupDissolution,         //群解散
    GroupContactOut,          //群成员退出
    GroupManagerOut,          //群主被踢出群
    GroupContactInvited,      //成员被群主邀请加群
    GroupInvitationContact,   //群主邀请成员进群
    GroupDeleteContact,       //群主删除群成员
    GroupAnnouncement,        //群公告
    GroupModifyName,          //修改群名称
    GroupMessageTextSend,     //发送文字到群
    GroupMessageTextReceive,  //收到群文字消息
    GroupMessageVoiceSend,    //发送语音到群
    GroupMessageVoiceReceive, //收到群语音消息
    GroupMessageImageSend,    //发送图片到群
    GroupMessageImageReceive, //收到群图片消息
    GroupMessageFileSend,     //发送文件到群
    GroupMessageFileReceive,  //收到群文件消息
    /**
     * For conference entries the Set prefix marks the action applied to a participant, and the
     * plain name reports it. For example, SetContactOut kicks a participant and ContactOut
     * announces one leaving.
     */
    ConferenceAdd,            //参加会议
    ConferenceContactAdd,     //新参会人员加入会议
    ConferenceAllVoiceClose,  //全员禁麦
    ConferenceAllVoiceOpen,   //全员解禁
    ConferenceContactVoiceClose,//参会人员被禁麦
    ConferenceSetContactVoiceClose,//禁止参会人员发言
    ConferenceContactVoiceOpen, //参会人员被解禁
    ConferenceSetVoiceOpen,     //解禁参会人员
    ConferenceContactOut,     //参会人员退出会议
    ConferenceSetContactOut,  //踢出参会人员
    ConferenceInvitedContact, //邀请参会
    ConferenceSetInvitedContact,
    ConferenceLock,            //会议锁定
    ConferenceUnLock,          //会议解锁
    ConferenceHost,            //取得主持人权限
    ConferenceSetHost,         //会议设置主持人
    ConferenceMessageTextSend, //会议消息发送
    ConferenceMessageTextReceive,//会议消息推送
    OtherExchangeKey,         //交换密钥
    OtherIdentity,            //身份识别
    OtherHeartBeat,           //心跳包
    OperationSuccess,         //操作成功
    OperationFail,            //操作失败
}
