package com.fenvetro.httpmodule.message.type;

/**
 * Group event kinds: member and manager changes, invitations, dissolution, announcement, name and
 * image edits, send and receive pairs per message type, and UnKnow.
 */
public enum GroupEventType {
    GroupAddContact,
    GroupDissolution,
    GroupContactOut,
    GroupManagerOut,
    GroupContactInvited,
    GroupInvitationContact,
    GroupDeleteContact,
    GroupAnnouncement,
    GroupModifyName,
    GroupModifyImage,
    GroupMessageTextSend,
    GroupMessageTextReceive,
    GroupMessageVoiceSend,
    GroupMessageVoiceReceive,
    GroupMessageImageSend,
    GroupMessageImageReceive,
    GroupMessageFileSend,
    GroupMessageFileReceive,
    UnKnow;
}
