/*
 * Names the group chat event kinds: member joins, exits, invitations and removals, dissolution,
 * announcements, name and image edits, and send and receive pairs for text, voice, image and file
 * messages.
 */
package com.fenvetro.httpmodule.socket.enums;

public enum GroupChatSubType2 {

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
