package com.fenvetro.videomoudel.conference;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.videomoudel.model.ChatMessage;
import com.fenvetro.videomoudel.model.Contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State of the conference the user is in. There is one conference at a time, so all of it is
 * static; reset() clears it when the conference ends.
 */
public class ConferenceState {

    /** 会议id */
    public static long conferenceId;
    /** 会议发起者id */
    public static long ownerId;
    /** 主持人id */
    private static long hostId;
    /** 会议号 */
    public static String conferenceCode;
    /** 会议标题 */
    public static String title;
    /** 会议开始时间 */
    public static String startTime;
    /** 会议密码, null 为无密码 */
    public static String password;
    /** 会议是否锁定 */
    public static boolean locked;
    /** 主持人是否全员静音 */
    public static boolean hostMuted;
    /** 是否正在共享屏幕 */
    public static boolean screenSharing;
    /** 是否显示会议计时 */
    public static boolean showDuration = true;
    /** 本人声音是否打开 */
    private static boolean voiceOn;
    /** 本人摄像头是否打开 */
    private static boolean cameraOn;

    /** 会议聊天消息 */
    public static final List<ChatMessage> events = new CopyOnWriteArrayList<>();
    /** 被邀请人, 以用户id为键 */
    public static final Map<Long, Contact> invitees = new LinkedHashMap<>();
    /** 被主持人移出会议的成员, 以用户id为键 */
    public static final Map<Long, Contact> pendingMembers = new LinkedHashMap<>();
    /** 与会人员, 以用户id为键, 按加入顺序 */
    private static final Map<Long, Contact> participants = new LinkedHashMap<>();

    /**
     * Takes the conference fields from the server's join reply, and the members already in the
     * room with their microphone and camera flags (the room names each when its stream arrives).
     */
    public static void setConferenceInfo(ConferenceInfoPacket packet) {
        conferenceId = packet.getConferenceId();
        ownerId = packet.getSponsor();
        hostId = packet.getHost();
        title = packet.getName();
        startTime = packet.getStartTime();
        password = packet.cf_pwd;
        locked = packet.isLocked();
        hostMuted = Boolean.TRUE.equals(packet.isMuteAll());
        for (ConferenceInfoPacket.ConferenceMember member : packet.getMemberList()) {
            Contact contact = new Contact();
            contact.contactId = member.getUserId();
            contact.voiced = member.isMicro();
            contact.camera = member.isCamera();
            participants.put(contact.contactId, contact);
        }
    }

    public static long getHostId() {
        return hostId;
    }

    public static void setHostId(long id) {
        hostId = id;
    }

    /** 本人是否为主持人 */
    public static boolean isHost() {
        long self = UserAppParams.getUserInfo().getUserId();
        return self != 0L && self == hostId;
    }

    /** 本人是否为会议发起者 */
    public static boolean isOwner() {
        long self = UserAppParams.getUserInfo().getUserId();
        return self != 0L && self == ownerId;
    }

    public static boolean isVoiceOn() {
        return voiceOn;
    }

    public static void setVoiceOn(boolean value) {
        voiceOn = value;
    }

    public static boolean isCameraOn() {
        return cameraOn;
    }

    public static void setCameraOn(boolean value) {
        cameraOn = value;
    }

    public static Map<Long, Contact> getParticipantMap() {
        return participants;
    }

    public static Map<Long, Contact> getInviteeMap() {
        return invitees;
    }

    /** 与会人员列表 (副本) */
    public static List<Contact> getParticipants() {
        return new ArrayList<>(participants.values());
    }

    /** 被邀请人列表 (副本) */
    public static List<Contact> getInvitees() {
        return new ArrayList<>(invitees.values());
    }

    /** Replaces all invitees with the given ones. */
    public static void setInvitees(Map<Long, Contact> map) {
        invitees.clear();
        invitees.putAll(map);
    }

    /**
     * Participants followed by invitees, as contacts for the contact chooser.
     */
    public static List<TContact> getAllContacts() {
        List<TContact> contacts = new ArrayList<>();
        List<Contact> members = getParticipants();
        members.addAll(invitees.values());
        for (Contact member : members) {
            TContact contact = new TContact();
            contact.setUser_id(member.contactId);
            contact.setUser_img(member.headPortraitId);
            contact.setUser_name(member.name);
            contact.setRemarks(member.remarkName);
            contact.setHeadPortraitPath(member.headPortraitPath);
            contacts.add(contact);
        }
        return contacts;
    }

    /** 会议结束后重置会议参数 */
    public static void reset() {
        conferenceId = 0L;
        ownerId = 0L;
        hostId = 0L;
        conferenceCode = null;
        title = null;
        startTime = null;
        password = null;
        locked = false;
        hostMuted = false;
        screenSharing = false;
        showDuration = true;
        voiceOn = false;
        cameraOn = false;
        events.clear();
        invitees.clear();
        pendingMembers.clear();
        participants.clear();
    }
}
