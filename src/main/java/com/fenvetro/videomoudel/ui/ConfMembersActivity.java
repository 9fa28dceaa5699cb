/*
 * Lists conference members in two tabs, current participants and invitees, and reads both from the
 * shared ConferenceState. The invitee tab comes from the planned participant list, minus anyone
 * already participating or pending removal. Tapping a member opens ConfMemberDialog, whose actions
 * (mute, detail, host change, removal) send socket packets through SocketManager and, for some
 * actions, change ConferenceState at once. Conference packets arriving through EventBus mostly
 * just redraw the list and bottom menu from ConferenceState, and ending the conference or being
 * removed from it closes the screen. Contacts returned from the invite picker are sent invitations
 * and added to the invitee map.
 */
package com.fenvetro.videomoudel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.ConferenceOperatePacket;
import com.fenvetro.httpmodule.packet.ConferenceUserPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageChannel;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.model.Contact;
import com.fenvetro.videomoudel.adapter.ConfMemberAdapter;
import com.fenvetro.videomoudel.conference.ConferenceState;
import com.fenvetro.videomoudel.databinding.ActivityConfMembersBinding;
import com.fenvetro.videomoudel.view.ConfMemberDialog;
import com.fenvetro.videomoudel.webrtc.WebRtcUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's click listener, so each row tap opens the control dialog for that
 * member.
 */
public class ConfMembersActivity extends BaseActivity implements ConfMemberAdapter.OnContactClickListener {
    private static final String TAG = "ConfMembersActivity";

    ActivityConfMembersBinding binding;

    /**
     * Selects the tab on show: true for participants, false for invitees. switchConfMembers, the
     * dialog, kickMember and the invitation-cancel event all branch on it.
     */
    private boolean isConf = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_conf_members);
        initView();
        initData();
        // Registered after the adapter exists, so incoming events always find it. Unregistered in
        // finish() or onDestroy().
        EventBus.getDefault().register(this);
    }

    private ConfMemberAdapter adapter;

    /**
     * Holds only the planned-list request's observer, captured in its onStart, so that onDestroy
     * can dispose it before a late response touches this activity.
     */
    private DisposableObserver planObserver;

    private void initView() {
        View view19 = findViewById(R.id.view19);
        View view21 = findViewById(R.id.view21);
        // Each tab click sets isConf, moves the underline view to the chosen tab and redraws from
        // ConferenceState, with no network request.
        binding.textView58.setOnClickListener(v -> {
            isConf = true;
            view19.setVisibility(View.VISIBLE);
            view21.setVisibility(View.INVISIBLE);
            switchConfMembers();
        });

        binding.textView71.setOnClickListener(v -> {
            isConf = false;
            view19.setVisibility(View.INVISIBLE);
            view21.setVisibility(View.VISIBLE);
            switchConfMembers();
        });
        initBottomMenu();
    }

    /**
     * Runs on create and after every redraw, so button visibility and labels follow host and owner
     * changes. setOnClickListener replaces the previous listener, so repeated calls do not stack
     * handlers.
     */
    private void initBottomMenu() {
        binding.textView8.setOnClickListener(v -> sendAllContactVoicePacket(false));
        // For an owner who is not host, this button reclaims the host role. For the host, it lifts
        // mute-all. Anyone else gets no action, which matches the hidden state set below.
        binding.textView9.setOnClickListener(v -> {
            if (ConferenceState.isOwner() && !ConferenceState.isHost()) {
                sendReHostMessagePacket();
            } else if(ConferenceState.isHost()){
                sendAllContactVoicePacket(true);
            }
        });

        // Opens the contact picker with the current members, type 5 and request code 247. The
        // picked contacts come back in onActivityResult.
        binding.textView10.setOnClickListener(v -> ARouter.getInstance().build("/contactmodule/ui/ChoiceActivity")
                .withSerializable("groupContacts",(Serializable)ConferenceState.getAllContacts())
                .withInt("type",5)
                .navigation(this,247));

        // The host sees both mute-all buttons. For others, the mute-all button is hidden, and the
        // second button is shown, as reclaim-host, only when this user owns the conference but
        // someone else hosts. The invite button is greyed and made unclickable while the
        // conference is locked.
        if (ConferenceState.isHost()) {
            binding.textView8.setVisibility(View.VISIBLE);
            binding.textView8.setText("全员静音");
            binding.textView9.setVisibility(View.VISIBLE);
            binding.textView9.setText("解除全员静音");
        } else {
            binding.textView8.setVisibility(View.INVISIBLE);
            if (ConferenceState.ownerId == UserAppParams.getUserInfo().getUserId()&&
                    ConferenceState.ownerId != ConferenceState.getHostId()) {
                binding.textView9.setVisibility(View.VISIBLE);
                binding.textView9.setText("收回主持人");
            } else {
                binding.textView9.setVisibility(View.INVISIBLE);
            }
            if (ConferenceState.locked) {
                binding.textView10.setClickable(false);
                binding.textView10.setBackgroundResource(R.drawable.shape_offline);
            } else {
                binding.textView10.setClickable(true);
                binding.textView10.setBackgroundResource(R.drawable.shape_manage_bottom);
            }
        }
    }

    /**
     * participantList holds the planned list while it is filtered into invitees.
     * participantPlanList receives the result of getParticipantList.
     */
    private List<TContact> participantList;
    private List<TContact> participantPlanList;

    /**
     * The adapter must exist before switchConfMembers runs. The first draw shows ConferenceState
     * as it stands, and the planned-list response later redraws with the computed invitees.
     */
    private void initData() {
        adapter = new ConfMemberAdapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(adapter);
        adapter.setListener(this);
        switchConfMembers();
        getParticipantPlanList();

    }

    /**
     * 计划参会人员列表
     *
     */
    private void getParticipantPlanList() {
        // The path is built from the current conferenceId. getContacts yields untyped items, so
        // onNext casts each one to a ResponseResult holding a TContact list.
        String url =  "cf/participant/plan/list/"+ ConferenceState.conferenceId;
        RetrofitManager.getmInstance().getContacts(url)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中更新UI
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleParticipantPlanResult((ResponseResult<List<TContact>>) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // onStart runs at subscription, before any response, so planObserver is
                        // set in time for onDestroy to dispose it.
                        planObserver = this;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the invitee tab keeps whatever
                        // ConferenceState already holds.
                        LogUtil.logDebug( TAG, "onError: ");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.logDebug(TAG, "onComplete:");
                    }
                });
    }

    /**
     * Invitees are the planned list minus anyone in the participant map or in pendingMembers.
     * Example: planned A, B, C, with A participating and C pending removal, leaves invitees {B}. A
     * non-200 code shows the server message and leaves invitees unchanged.
     */
    private void handleParticipantPlanResult(ResponseResult<List<TContact>> result) {
        if (result.getCode() == 200) {
            participantList = result.getData();
            // A null or empty plan means there are no outstanding invitees, so the shared invitees
            // are cleared rather than left as they were.
            if (participantList == null || participantList.isEmpty()) {
                ConferenceState.invitees.clear();
                switchConfMembers();
                return;
            }
            for (Contact value : ConferenceState.getParticipantMap().values()) {
                // The probe TContact carries only user_id, so contains and remove match only if
                // TContact.equals treats two contacts with the same user_id as equal.
                TContact contact = new TContact();
                contact.setUser_id(value.contactId);
                if (participantList.contains(contact)) {
                    participantList.remove(contact);
                }
            }
            // Members moved to pendingMembers by sendDeleteContactMessagePacket are excluded too,
            // so a just-removed member does not show up as an invitee.
            for (Contact value : ConferenceState.pendingMembers.values()) {
                TContact contact = new TContact();
                contact.setUser_id(value.contactId);
                if (participantList.contains(contact)) {
                    participantList.remove(contact);
                }
            }
            // The map is keyed by contact id, so a duplicate id in the planned list keeps only its
            // last entry.
            Map<Long, Contact> inviteMaps = new HashMap<>();
            for (TContact contact : participantList) {
                Contact member = new Contact();
                member.contactId = contact.getUser_id();
                member.headPortraitId = contact.getUser_img();
                member.name = contact.getUser_name();
                member.remarkName = contact.getRemarks();
                inviteMaps.put(member.contactId,member);
            }
            // setInvitees replaces the shared invitees, and the redraw shows them if the invitee
            // tab is active.
            ConferenceState.setInvitees(inviteMaps);
            switchConfMembers();
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    /**
     * 参会人员列表
     *
     */
    private void getParticipantList() {
        // Same request shape as the planned list but on the participant path. Its observer is not
        // kept in planObserver.
        String url =  "cf/participant/list/"+ ConferenceState.conferenceId;
        RetrofitManager.getmInstance().getContacts(url)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中更新UI
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleParticipantResult((ResponseResult<List<TContact>>) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logDebug(TAG, "onError: ");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.logDebug(TAG, "onComplete:");
                    }
                });
    }

    /**
     * On 200 the list is stored without a redraw. Other codes toast the server message.
     */
    private void handleParticipantResult(ResponseResult<List<TContact>> result) {
        if (result.getCode() == 200) {
            participantPlanList = result.getData();
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    /**
     * 视图更新
     */
    private void switchConfMembers() {
        // Replaces the adapter's whole data set from ConferenceState and then notifies, so one
        // call shows any earlier change to ConferenceState. It also rebuilds the bottom menu.
        if (isConf) {
            adapter.updateAllData(ConferenceState.getParticipants());
        } else {
            adapter.updateAllData(ConferenceState.getInvitees());
        }
        adapter.notifyDataSetChanged();
        initBottomMenu();
    }

    @Override
    public void onItemClickContact(Contact member) {
        showControlDialog(member);
    }

    /**
     * Main-thread EventBus subscriber. Priority 350 orders it against other Packet subscribers on
     * the same posting thread, and only Conference-channel packets go further.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 350)
    public void webRtcEventListener(Packet messageBase) {
        if (messageBase.getSocketMsgType() == MessageChannel.Conference) {
            handleConferenceMessage(messageBase);
        }
    }

    public void handleConferenceMessage(Packet packet) {
        // Only packets with subType1 of 1 are handled. They are rewrapped as
        // ConferenceControlPacket to read the second-level event, and most events just redraw
        // because the list and menu read ConferenceState.
        if (1 == packet.getSubType1()) {
            ConferenceControlPacket packetControl = new ConferenceControlPacket(packet);
            switch (packetControl.getSocketMsgSubType2()){
                case ConferenceAdd:
                    LogUtil.logDebug(TAG, "加入会议, 此页面无此消息");
                    break;
                case  ConferenceOtherDeviceAdd:
                    LogUtil.logDebug(TAG, "handleConferenceMessage: ");
                    // The toast appears only when the event names this screen's conference id.
                    if (packetControl.getConferenceId() == ConferenceState.conferenceId)
                        ToastUtils.showToast(this, "其他设备加入会议，当前设备退出");
                    break;
                case ConferenceContactLeave:
                    switchConfMembers();
                    break;
                case ConferenceOut:
                    break;
                // Being removed from the conference, like ConferenceOver below, closes the screen,
                // and finish also unregisters from EventBus.
                case ConferenceSetOut:
                    finish();
                    break;
                case ConferenceSetContactOut:
                    switchConfMembers();
                    break;
                case ConferenceAllVoiceClose://全员静音
                    switchConfMembers();
                    break;
                case ConferenceSetAllVoiceOpen:
                    switchConfMembers();
                    break;
                case ConferenceRequestVoiceOpen:
                    switchConfMembers();
                    break;
                case ConferenceContactVoice:
                    switchConfMembers();
                    break;
                case ConferenceContactCamera:
                    switchConfMembers();
                    break;
                case ConferenceSetHost:
                    switchConfMembers();
                    initBottomMenu();
                    ToastUtils.showToast(this, "已被设为主持人");
                    break;
                case ConferenceSetContactHost:
                    switchConfMembers();
                    initBottomMenu();
                    break;
                case ConferenceContactHostBack:
                    switchConfMembers();
                    initBottomMenu();
                    break;
                case ConferenceOver:
                    finish();
                    break;
                //邀请人员取消邀请
                case ConferenceDeleteInvitation:
                    break;
                case ConferenceSetVoiceClose:
                    switchConfMembers();
                    break;
                case ConferenceSetContactVoiceClose:
                    switchConfMembers();
                    break;
                case ConferenceInvitationCancel:
                    // Only the invitee tab is affected. The adapter is notified without reloading
                    // its data from ConferenceState.
                    if (!isConf)
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // For unknown events the raw second subtype is logged as an int.
                    LogUtil.logDebug(TAG, "handleConferenceMessage: 未知消息类型" + (int) packetControl.getSubType2());
                    break;
            }
        }
    }

    /**
     * 显示控制菜单
     */
    private void showControlDialog(Contact member) {
        // The dialog receives isConf so it can offer actions for the current tab. Each action
        // below goes back through this activity's send methods.
        ConfMemberDialog memberDialog = new ConfMemberDialog(this);
        memberDialog.showMember(member, isConf);
        memberDialog.setListener(new ConfMemberDialog.MemberActionListener() {
            @Override
            public void muteMember(Contact member,boolean isThisContactMute) {
                // Self, when the host has not muted everyone, is switched locally: the voice flag,
                // this member's participant entry and the WebRTC audio change before the packet is
                // sent, so they change even with the socket down. Any other member, or self while
                // host-muted, becomes a host request, which sendHostSetVoiceMessagePacket sends
                // only when this user is host.
                if (member.isSelf() && !ConferenceState.hostMuted) {
                    ConferenceState.setVoiceOn(!isThisContactMute);
                    //更新状态
                    ConferenceState.getParticipantMap().get(member.contactId).voiced = ConferenceState.isVoiceOn();
                    WebRtcUtil.setAudioEnabled(ConferenceState.isVoiceOn());
                    sendVoiceMessagePacket(member, ConferenceState.isVoiceOn());
                }else {
                    sendHostSetVoiceMessagePacket(member,isThisContactMute);
                }
                switchConfMembers();
            }

            @Override
            public void showMemberDetail(Contact member) {
                // Null members and id 0 are skipped, and ConfContactDetailActivity also treats id
                // 0 as no contact.
                if (member == null) {
                    return;
                }
                if (member.contactId == 0)
                    return;
                ARouter.getInstance().build("/videomoudel/ui/ConfContactDetailActivity")
                        .withLong("contactId",member.contactId)
                        .withString("contactName",member.getDisplayName())
                        .navigation();
            }

            @Override
            public void setHost(Contact member,boolean isSetOrUnset) {
                // Local host flags change only after the packet is sent. Order matters: the new
                // host is flagged, then the old host found through getHostId is cleared, and only
                // then does hostId move; moving it first would make the second step clear the new
                // host.
                if (isSetOrUnset) {
                    if (sendSetHostMessagePacket(member)) {
                        ConferenceState.getParticipantMap().get(member.contactId).isHost = true;
                        ConferenceState.getParticipantMap().get(ConferenceState.getHostId()).isHost = false;
                        ConferenceState.setHostId(member.contactId);
                        initBottomMenu();
                    }
                }else {
                    // Reclaiming host follows the same order, with this user as the new host.
                    if (sendReHostMessagePacket()) {
                        ConferenceState.getParticipantMap().get(UserAppParams.getUserInfo().getUserId()).isHost = true;
                        ConferenceState.getParticipantMap().get(ConferenceState.getHostId()).isHost = false;
                        ConferenceState.setHostId(UserAppParams.getUserInfo().getUserId());
                        initBottomMenu();
                    }
                }

            }

            @Override
            public void kickMember(Contact member) {
                // On the participants tab this removes a member; on the invitee tab it cancels the
                // invitation.
                if (isConf){
                    sendDeleteContactMessagePacket(member);
                }else {
                    sendDeleteInvitationContactMessagePacket(member);
                }
            }
        });
        // Makes the dialog window's background transparent.
        memberDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The operation byte is 0 when voiced and 1 otherwise, and the packet carries only the
     * conference id and operation. When the socket is down, nothing is sent and a network toast
     * appears.
     */
    private void sendVoiceMessagePacket(Contact member, boolean voiced) {
        ConferenceOperatePacket operate = new ConferenceOperatePacket(ConferenceState.conferenceId);
        operate.sub_type2 = 20;
        if (voiced)
            operate.setOperation((byte) 0);
        else
            operate.setOperation((byte) 1);

        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().send(operate);
        } else {
            ToastUtils.showToast(this, "请检查网络");
        }
    }

    /**
     * Host only. true sends subtype 15 with ConferenceContactVoiceClose, false sends subtype 18
     * with ConferenceContactVoiceOpen, both naming the member by user_id. Non-hosts send nothing
     * and see no message.
     */
    private void sendHostSetVoiceMessagePacket(Contact member, boolean voiced) {
        if (ConferenceState.isHost()) {
            ConferenceUserPacket content = new ConferenceUserPacket(ConferenceState.conferenceId);
            content.user_id = member.contactId;
            if (voiced){
                content.sub_type2 = 15;
                content.socketMsgSubType2 = ConferenceEventType.ConferenceContactVoiceClose;
            }else {
                content.sub_type2 = 18;
                content.socketMsgSubType2 = ConferenceEventType.ConferenceContactVoiceOpen;
            }
            if (SocketManager.getInstance().isConnected()) {
                SocketManager.getInstance().send(content);
            } else {
                ToastUtils.showToast(this, "请检查网络");
            }
        }
    }

    /**
     * 删除参会人员请求
     *
     */
    private boolean sendDeleteContactMessagePacket(Contact member) {
        // Once sent, the member moves at once from the participant map to pendingMembers with
        // isOnLine -1, so the participant tab drops it before the server replies. Returns true
        // only when this user is host and the socket is connected.
        if (ConferenceState.isHost()) {
            ConferenceUserPacket content = new ConferenceUserPacket(ConferenceState.conferenceId);
            content.user_id = member.contactId;
            content.sub_type2 = 9;
            if (SocketManager.getInstance().isConnected()) {
                SocketManager.getInstance().send(content);
                Contact remove = ConferenceState.getParticipantMap().remove(member.contactId);
                remove.isOnLine = -1;
                ConferenceState.pendingMembers.put(member.contactId,remove);
                switchConfMembers();
                return true;
            } else {
                ToastUtils.showToast(this, "请检查网络");
            }
        }
        return false;
    }

    /**
     * 删除取消邀请参会人员请求
     *
     */
    private boolean sendDeleteInvitationContactMessagePacket(Contact member) {
        // Like member removal, but the id is dropped from invitees right after sending. Returns
        // whether the packet was sent.
        if (ConferenceState.isHost()) {
            ConferenceUserPacket content = new ConferenceUserPacket(ConferenceState.conferenceId);
            content.user_id = member.contactId;
            content.sub_type2 = 31;
            content.socketMsgSubType2 = ConferenceEventType.ConferenceInvitationContact;
            if (SocketManager.getInstance().isConnected()) {
                SocketManager.getInstance().send(content);
                ConferenceState.invitees.remove(member.contactId);
                switchConfMembers();
                return true;
            } else {
                ToastUtils.showToast(this, "请检查网络");
            }
        }
        return false;
    }

    /**
     * 设置主持人请求
     *
     */
    private boolean sendSetHostMessagePacket(Contact member) {
        // Returns true only when this user is host and the socket is connected. setHost uses the
        // result to decide whether to change the local host flags.
        if (ConferenceState.isHost()) {
            ConferenceUserPacket content = new ConferenceUserPacket(ConferenceState.conferenceId);
            content.user_id = member.contactId;
            content.sub_type2 = 25;
            if (SocketManager.getInstance().isConnected()) {
                SocketManager.getInstance().send(content);
                return true;
            } else {
                ToastUtils.showToast(this, "请检查网络");
            }
        }
        return false;
    }

    /**
     * 收回主持人请求
     *
     */
    public boolean sendReHostMessagePacket() {
        // Owner only. Returns true when the packet was handed to a connected socket.
        if (ConferenceState.isOwner()) {
            ConferenceControlPacket content = new ConferenceControlPacket(ConferenceState.conferenceId);
            content.sub_type2 = 28;
            if (SocketManager.getInstance().isConnected()) {
                SocketManager.getInstance().send(content);
                return true;
            } else {
                ToastUtils.showToast(this, "请检查网络");
            }
        }
        return false;
    }

    /**
     * 全员静音或解除全员静音请求
     *
     */
    public void sendAllContactVoicePacket(boolean voiced) {
        // Host only. true maps to subtype 13 with ConferenceAllVoiceOpen, false to 12 with
        // ConferenceAllVoiceClose. textView8 passes false and, for the host, textView9 passes
        // true.
        if (ConferenceState.isHost()) {
            ConferenceControlPacket content = new ConferenceControlPacket(ConferenceState.conferenceId);
            if (voiced) {
                content.sub_type2 = 13;
                content.socketMsgSubType2 = ConferenceEventType.ConferenceAllVoiceOpen;
            }else {
                content.sub_type2 = 12;
                content.socketMsgSubType2 = ConferenceEventType.ConferenceAllVoiceClose;
            }
            if (SocketManager.getInstance().isConnected()) {
                SocketManager.getInstance().send(content);
            } else {
                ToastUtils.showToast(this, "请检查网络");
            }
        }
    }

    /**
     * There is no role check here. true means the packet went to a connected socket, not that the
     * server accepted the invite, and nothing is toasted when offline.
     */
    private boolean sendInvitationPacket(long userId) {
        LogUtil.logDebug(TAG,"sendInvitationPacket: 发送邀请成员："+userId);
        ConferenceUserPacket content = new ConferenceUserPacket(ConferenceState.conferenceId);
        content.user_id = userId;
        content.sub_type2 = 6;
        content.socketMsgSubType2 = ConferenceEventType.ConferenceInvited;
        LogUtil.logInfo(TAG,content.toString());
        if (SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().send(content);
            return true;
        } else {
            return false;
        }
    }

    //邀请人员成功添加进接口则将信息存入ConferenceState.getInviteeMap()
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with a non-null selectedContacts extra and isNeedFresh set to
        // true.
        if(resultCode == Activity.RESULT_OK){
            if (data != null &&data.getSerializableExtra("selectedContacts") != null) {
               boolean bool = data.getBooleanExtra("isNeedFresh",false);
               if (!bool){return;}
                LinkedHashSet<TContact> contacts = (LinkedHashSet<TContact>) data.getSerializableExtra("selectedContacts");
                if (contacts != null && !contacts.isEmpty()) {
                    for (TContact contact : contacts) {
                        // Id 0 and current participants are skipped. An invitee already in the map
                        // is overwritten with the fresh data.
                        if(contact.getUser_id() == 0) continue;
                        if(ConferenceState.getParticipantMap().containsKey(contact.getUser_id())) continue;
                        // Only contacts whose invitation went out are added, with isOnLine 1, to
                        // the invitee map. One redraw follows the whole loop.
                        if (sendInvitationPacket(contact.getUser_id())){
                            Contact member = new Contact();
                            member.contactId = contact.getUser_id();
                            member.headPortraitPath = contact.getHeadPortraitPath();
                            member.headPortraitId = contact.getUser_img();
                            member.remarkName = contact.getRemarks();
                            member.name = contact.getUser_name();
                            member.isOnLine = 1;
                            ConferenceState.getInviteeMap().put(contact.getUser_id(), member);
                        }
                    }
                    switchConfMembers();
                }
            }
        }
    }

    @Override
    public void finish() {
        // Unregistering here stops conference events as soon as the screen is leaving, before
        // onDestroy runs.
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Disposing the planned-list request keeps a late response from reaching
        // handleParticipantPlanResult. The isRegistered check below skips the unregister that
        // finish() may already have done.
        if (planObserver != null) {
            planObserver.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
