/*
 * Names private chat event kinds between two contacts, mostly in pairs where one side acts and the
 * other side sees it, such as send and receive or cancel and canceled.
 */
package com.fenvetro.httpmodule.socket.enums;

public enum PrivateChatMsgSubType2
{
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
     * Confirmation code events follow the voice and video invitations, then send and receive pairs
     * for text, voice, image and file messages, with UnKnow last.
     */
    ContactSendConfCode,
    ContactReceiveCode,
    ContactMessageTextSend,
    ContactMessageTextReceive,
    ContactMessageVoiceSend,
    ContactMessageVoiceReceive,
    ContactMessageImageSend,
    ContactMessageImageReceive,
    ContactMessageFileSend,
    ContactMessageFileReceive,
    UnKnow
}
