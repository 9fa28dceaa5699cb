/*
 * Holds the current conference in static fields shared across the process: its id, name, host and
 * sponsor, lock and mute flags, the local microphone and camera flags, and the chat messages.
 * Participants are kept in three insertion-ordered maps keyed by contact id: members in the call,
 * invited users, and removed members. setConferenceInfo fills these from a join packet, and clear
 * resets them for the next conference. Role checks compare the stored ids with the logged-in
 * user's id.
 */
package com.fenvetro.videomoudel.model;

import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.socket.bean.ConferenceCtAddPacket;
import com.fenvetro.videomoudel.bean.ConfMessage;
import com.fenvetro.videomoudel.bean.ConfViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ConfData {
    private final static String TAG = "ConfData";
    public static String cf_code = "";
    public static long cf_id;
    public static String cf_name = "";
    /**
     * Private, with a getter and setter; 0 means no host, and every role check treats 0 as never
     * matching.
     */
    private static long cf_host;
    public static long cf_sponsor;
    public static boolean cf_need_pwd;
    public static boolean cf_isLocked;
    public static boolean cf_mute_all;
    public static boolean cf_close_camera_all;
    public static String cf_password;
    public static String cf_start_time;

    public static boolean cf_show_duration = true;
    public static boolean cf_isShowTime = true;


    private static boolean voiced;
    private static boolean camera;
    /**
     * Keyed by contactId, with LinkedHashMap keeping join order for getConfMembersList. The
     * setters below replace the map instance, so a map obtained earlier from a getter no longer
     * reflects the current one.
     */
    private static Map<Long, ConfViewModel> confMembers = new LinkedHashMap<>();
    private static Map<Long, ConfViewModel> unConfMembers = new LinkedHashMap<>();
    public static Map<Long, ConfViewModel> deleteConfMembers = new LinkedHashMap<>();

    public static List<ConfMessage> messages = new ArrayList<>();

    public static boolean isHost() {
        long user_id = UserAppParams.getUserInfo().getUserId();
        // The cf_host != 0 test stops a user id of 0 from matching an unset host.
        return (user_id == cf_host) && (cf_host!=0);
    }
    public static boolean isSponsor(){
        long user_id = UserAppParams.getUserInfo().getUserId();
        return (user_id == cf_sponsor) && (cf_sponsor !=0);
    }
    public static void setConferenceInfo(ConferenceCtAddPacket packet) {
        // A null packet changes nothing. Members are put into the existing maps rather than
        // replacing them, so entries from an earlier conference remain unless clear ran first; a
        // repeated id is overwritten.
        if (packet != null) {
            cf_id = packet.getCf_id();
            cf_name = packet.getCf_name();
            cf_host = packet.getCf_host();
            cf_sponsor = packet.getCf_sponsor();
            cf_start_time = packet.getCf_start_time();

            cf_isLocked = packet.getCf_isLocked();
            cf_mute_all = packet.getCf_mute_all();
            cf_close_camera_all = packet.getCf_close_camera_all();

            List<ConferenceCtAddPacket.CfMember> cfMemberList = packet.getCfMemberList();
            for(ConferenceCtAddPacket.CfMember member :cfMemberList ){
                // Only the id, microphone and camera are filled here; names, avatar and other
                // fields keep their defaults.
                ConfViewModel confViewModel = new ConfViewModel();
                confViewModel.contactId = member.getUser_id();
                confViewModel.voiced = member.isMicro();
                confViewModel.camera = member.isCamera();
                //电话会议成员信息
                confMembers.put(confViewModel.contactId, confViewModel);
            }
            List<Long> cfInvitedList = packet.getCfInvitedList();
            for(long id : cfInvitedList){
                //受邀用户列表
                ConfViewModel confViewModel = new ConfViewModel();
                confViewModel.contactId = id;
                unConfMembers.put(id, confViewModel);
            }
        }
    }

    /**
     * cf_need_pwd, cf_password, the two display flags, voiced, camera and messages are not reset
     * here and keep their values.
     */
    public static void clear() {
        cf_id = 0;
        cf_code = "";
        cf_name = "";
        cf_host = 0;
        cf_sponsor = 0;
        cf_start_time = "";

        cf_isLocked = false;
        cf_mute_all = false;
        cf_close_camera_all = false;

        confMembers.clear();
        unConfMembers.clear();
        deleteConfMembers.clear();
    }
    /**
     * Returns a new list in join order, or null rather than an empty list when there are no
     * members.
     */
    public static List<ConfViewModel> getConfMembersList(){
        List<ConfViewModel>  data = null;
        if(!confMembers.isEmpty()){
            data = new ArrayList<>();
            for(ConfViewModel viewModel:confMembers.values()){
                data.add(viewModel);
            }
        }
        return data;
    }

    /**
     * Returns null when confMembers is empty, whatever unConfMembers holds; otherwise it returns
     * the invited users without the logged-in user.
     */
    public static List<ConfViewModel> getUnConfMembersList(){
        List<ConfViewModel>  data = null;
        if(!confMembers.isEmpty()){
            data = new ArrayList<>();
            for(ConfViewModel viewModel:unConfMembers.values()){
                if(viewModel.isSelf()){
                    continue;
                }
                data.add(viewModel);
            }
        }
        return data;
    }
    /**
     * Builds a TContact with viewType -1 for each non-zero id in the members, invited and removed
     * maps, in that order; the LinkedHashSet keeps that insertion order in the returned list.
     */
    public static List<TContact> getUnInvitationTContact(){
        HashSet<TContact> unInvitationTContacts = new LinkedHashSet<>();
        for(ConfViewModel viewModel:confMembers.values()){
            if(viewModel.contactId==0){
                continue;
            }
            TContact tContact = new TContact();
            tContact.setUser_id(viewModel.contactId);
            tContact.viewType = -1;
            unInvitationTContacts.add(tContact);
        }
        for(ConfViewModel viewModel:unConfMembers.values()){
            if(viewModel.contactId==0){
                continue;
            }
            TContact tContact = new TContact();
            tContact.setUser_id(viewModel.contactId);
            tContact.viewType = -1;
            unInvitationTContacts.add(tContact);
        }
        for(ConfViewModel viewModel:deleteConfMembers.values()){
            if(viewModel.contactId==0){
                continue;
            }
            TContact tContact = new TContact();
            tContact.setUser_id(viewModel.contactId);
            tContact.viewType = -1;
            unInvitationTContacts.add(tContact);
        }
        return new ArrayList<>(unInvitationTContacts);
    }
    public static long getCf_host() {
        return cf_host;
    }

    public static void setCf_host(long cf_host) {
        ConfData.cf_host = cf_host;
    }

    public static boolean isVoiced() {
        return voiced;
    }

    public static void setVoiced(boolean voiced) {
        ConfData.voiced = voiced;
    }

    public static boolean isCamera() {
        return camera;
    }

    public static void setCamera(boolean camera) {
        ConfData.camera = camera;
    }

    public static void setConfMembers(Map<Long, ConfViewModel> confMembers) {
        ConfData.confMembers = confMembers;
    }
    public static void setUnConfMembers(Map<Long, ConfViewModel> unConfMembers) {
        ConfData.unConfMembers = unConfMembers;
    }

    public static Map<Long, ConfViewModel> getConfMembers() {
        return confMembers;
    }
    public static Map<Long, ConfViewModel> getUnConfMembers() {
        return unConfMembers;
    }
}
