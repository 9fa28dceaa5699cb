/*
 * Describes one conference participant for the UI: identity, display names, avatar, online flag,
 * microphone and camera state, volume and a live WebRTC video track. Equality and hashing use only
 * contactId, so a model can be found or replaced by id in sets and maps. Role checks compare
 * contactId with the shared ConfData state and the logged-in user's id.
 */
package com.fenvetro.videomoudel.bean;

import android.text.TextUtils;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.videomoudel.model.ConfData;

import java.io.Serializable;
import java.util.Objects;

import org.webrtc.VideoTrack;

public class ConfViewModel implements Serializable {
    public long contactId;
    public String name;
    public String remarkName;
    public long headPortraitId;
    public String headPortraitPath;
    public byte isOnLine;
    public boolean isHost;
    public long cfId;
    /**麦克风*/
    public boolean voiced;
    /**摄像头*/
    public boolean camera;
    /**语音音量*/
    public int voice;

    private static final long serialVersionUID = 7259858358166438336L;
    /**
     * Transient, so the track is not serialized and is null in a deserialized copy.
     */
    public transient VideoTrack videoTrack;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ConfViewModel that = (ConfViewModel) obj;
        return contactId == that.contactId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(contactId);
    }

    /**当前联系人是否是会议发起人*/
    public boolean isContactSponsor(){
        // The non-zero test stops an unset sponsor of 0 from matching a participant whose id is
        // also 0.
        return (contactId == ConfData.cf_sponsor) && (ConfData.cf_sponsor!=0);
    }

    /**当前联系人是否是主持人*/
    public boolean isContactHost(){
        // Returns false for contactId 0, even when the stored host is also 0.
        return (contactId == ConfData.getCf_host()) && (contactId!=0);
    }

    /**当前联系人是否是自己*/
    public boolean isSelf(){
        return (contactId == UserAppParams.getUserInfo().getUserId()) && (contactId !=0);
    }

    public String getContactName() {
        // A non-empty remark name takes priority; otherwise the plain name is used, with null
        // turned into an empty string.
        if(!TextUtils.isEmpty(remarkName)){
            return remarkName;
        }
        return name == null ? "" : name;
    }

}
