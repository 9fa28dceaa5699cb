package com.fenvetro.httpmodule.message.type;

public enum ChatEventType {
    SendWebRtcInvitation,// （我）发送的WebRTC邀请
    ReceiveWebRtcInvitation,// （对方）发送的WebRTC邀请
    CancelWebRtcInvitation,//取消WebRTC邀请
    CanceledWebRtcInvitation,//（我）已取消的WebRTC邀请
    AnswerWebRtcInvitation,//发送接受WebRTC请求
    AnsweredWebRtcInvitation,//（对方）已接受的WebRTC邀请
    RefuseWebRtcInvitation,//发送拒绝WebRTC请求
    RefusedWebRtcInvitation,//（对方）已拒绝的WebRTC邀请
    HangUpWebRtc,//发送关闭WebRTC
    DisconnectedWebRtc,//（对方）已关闭的WebRTC
    WebRtcMessage,//WebRTC传输的消息
    CameraCloseWebRtcMessage,//发送关闭通话中（我）的摄像头
    CameraOpenWebRtcMessage,//发送开启通话中（我）的摄像头

    ContactMessageTextSend,//（我）私聊文本消息
    ContactMessageTextReceive,//（对方）私聊文本消息
    ContactMessageVoiceSend,//（我）私聊语音消息
    ContactMessageVoiceReceive,//（对方）私聊语音消息
    ContactMessageImageSend,//（我）私聊图片消息
    ContactMessageImageReceive,//（对方）私聊图片消息
    ContactMessageFileSend,//（我）私聊文件消息
    ContactMessageFileReceive,//（对方）私聊文件消息

    UnKnow;
}
