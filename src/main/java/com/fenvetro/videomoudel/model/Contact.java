/*
 * Describes one conference participant: identity, avatar, names, live audio and camera state, and
 * the WebRTC video track. Identity is contactId alone, so adapters find, replace and remove
 * entries with a blank Contact holding only that id. The host, sponsor and self checks compare the
 * id with global state and never match id 0.
 */
package com.fenvetro.videomoudel.model;

import android.text.TextUtils;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.videomoudel.conference.ConferenceState;

import java.io.Serializable;
import java.util.Objects;

import org.webrtc.VideoTrack;

public class Contact implements Serializable {
    private static final long serialVersionUID = 7259858358166438336L;
    /** 联系人id */
    public long contactId;
    /** 联系人头像路径 */
    public String headPortraitPath;
    /** 联系人头像id */
    public long headPortraitId;
    /** 姓名 */
    public String name;
    /** 备注 */
    public String remarkName;
    /** 用户是否在线 */
    public byte isOnLine;
    /** 是否为会议主持人 */
    public boolean isHost;
    /** 是否打开摄像头 */
    public boolean camera;
    /** 是否语音激活 */
    public boolean voiced;
    /** 音量 */
    public int voice;
    /** 音视频对象id */
    public long cfId;
    public VideoTrack videoTrack;

    /**
     * Only contactId counts, and hashCode agrees, so two objects for one person with different
     * flags are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Contact contact = (Contact) o;
        return contactId == contact.contactId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(contactId);
    }

    /**
     * 是否为会议发起人
     */
    public boolean isSponsor(){
        return contactId == ConferenceState.ownerId && ConferenceState.ownerId != 0L;
    }

    /**
     * 是否为会议主持人
     */
    public boolean isConferenceHost(){
        // Reads the host id from ConferenceState rather than from the isHost field.
        return contactId == ConferenceState.getHostId() && contactId != 0L;
    }

    public boolean isSelf(){
        return contactId == UserAppParams.getUserInfo().getUserId() && contactId != 0L;
    }

    /**
     * Prefers a non-empty remark name, then the name, then "".
     */
    public String getDisplayName(){
        if(!TextUtils.isEmpty(remarkName)){
            return remarkName;
        }else {
            return (name == null) ? "" : name;
        }
    }
}
