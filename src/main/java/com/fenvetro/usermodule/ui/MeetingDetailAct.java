/*
 * Shows one conference passed in the launching intent and routes the user from it to its minutes,
 * files and participants, to a new group or to a new quick conference. onCreate finishes at once
 * without the conference, otherwise fills the labels and starts loading the minutes and
 * participants over HTTP. Result handlers run on the main thread and store what they load in
 * fields that later clicks read; a click that finds its data missing starts the request, and the
 * handler navigates when data arrives. Socket packets arrive through EventBus only while the page
 * is resumed, and a conference-add packet after createConference opens the conference screen.
 */
package com.fenvetro.usermodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.basemodule.activity.BaseActivity;
import com.fenvetro.basemodule.activity.UserAppParams;
import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.util.ToastUtils;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.databasemodule.sputils.SPUtils;
import com.fenvetro.httpmodule.core.SocketManager;
import com.fenvetro.httpmodule.packet.ConferenceControlPacket;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;
import com.fenvetro.httpmodule.packet.Packet;
import com.fenvetro.httpmodule.message.type.ConferenceEventType;
import com.fenvetro.httpmodule.message.type.MessageChannel;
import com.fenvetro.httpmodule.retrofit_rxjava.ResponseResult;
import com.fenvetro.httpmodule.retrofit_rxjava.RetrofitManager;
import com.fenvetro.messagemodule.chat.MessageSender;
import com.fenvetro.usermodule.R;
import com.fenvetro.usermodule.databinding.ActivityUserDetailBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingDetailAct extends BaseActivity {

    /**
     * Binding for the detail layout; every label and button below is reached through it.
     */
    private ActivityUserDetailBinding binding;
    private ConferenceInfo confInfo;
    /**
     * Set once a minutes request succeeds; until then a minutes click repeats the request instead
     * of navigating.
     */
    private boolean canIntent;
    private String recordText;
    /**
     * Set by a minutes click so that a minutes result arriving afterwards opens the minutes editor
     * instead of only filling the text view; nothing sets it back to false, so each later
     * successful minutes load also navigates.
     */
    private boolean isIntent;
    /**
     * Participant list from the latest successful getConferenceContacts; null until one succeeds.
     */
    private List<TContact> tContacts;
    /**
     * True after any successful participant load, even when the returned list was null or empty.
     */
    private boolean isGetContacts = false;
    /**
     * File list from the latest successful getConferenceFiles, read by the participant handler
     * when it is called with viewType 5.
     */
    List<TFileInfo> files;
    private Activity instance;
    /**
     * Conference created by createConference; its code is passed on when the matching add packet
     * opens the conference screen.
     */
    private ConferenceInfo quickConfInfo;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Each request observer adds itself here in onStart, so clearing it in onDestroy disposes
     * requests still running and keeps their handlers from touching the views of a destroyed page.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_detail);
        binding.setLifecycleOwner(this);
        confInfo = (ConferenceInfo) getIntent().getSerializableExtra("confInfo");
        instance = this;
        // Every method below dereferences confInfo, so the page closes at once rather than run
        // without a conference.
        if (confInfo == null) {
            finish();
            return;
        }
        initView();
        // Both loads start right away so clicks usually find data ready; viewType 0 matches no
        // branch in handleContactsResult, so this call only caches the participant list.
        getConferenceRecord(confInfo.getCf_id());
        getConferenceContacts(confInfo.getCf_id(), 0);
    }

    private void initView() {
        binding.textView8.setText(confInfo.getCf_name());
        binding.textViewe8.setText(confInfo.getCf_start_time());
        binding.textViewn8.setText(confInfo.getCf_end_time());
        binding.textViews8.setText(confInfo.getCf_host_name());
        binding.textViewp8.setText(confInfo.getCf_code());
        // The count fills the %d placeholder, e.g. a count of 5 renders as 共5人.
        binding.textViewin8.setText(String.format("共%d人", confInfo.cf_participant_count));
        binding.textViewf8.setText(String.format("共%d个文档", confInfo.getCf_file_count()));
        // Only the sponsor, matched by user id, gets the button row and a clickable minutes field
        // with a hint.
        if (confInfo.cf_sponsor == UserAppParams.getUserInfo().getUserId()) {
            binding.llBtn.setVisibility(View.VISIBLE);
            binding.textView10.setClickable(true);
            binding.textView10.setHint("请输入");
        }
    }

    /**
     * Dispatches clicks by view id. For the two minutes views it navigates only when the minutes
     * are already loaded; otherwise it repeats the request, and because isIntent is now true,
     * handleRecordResult navigates once the text arrives.
     */
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.textView10 || id == R.id.textView9) {
            isIntent = true;
            if (canIntent) {
                // The edited minutes come back through onActivityResult, which takes any request
                // code that returns RESULT_OK with data.
                ARouter.getInstance().build("/usermodule/ui/UserMeetingRecord")
                        .withSerializable("confInfo", confInfo)
                        .withString("recordText", recordText).navigation(this, 156);
            } else {
                getConferenceRecord(confInfo.getCf_id());
            }
        } else if (id == R.id.confFile) {
            // Navigation to the files page happens inside the request handlers, not here.
            getConferenceFiles(confInfo.getCf_id());
        } else if (id == R.id.textViewin8) {
            // viewType 2 makes the participant handler open the participant page when the list is
            // non-empty.
            getConferenceContacts(confInfo.getCf_id(), 2);
        } else if (id == R.id.textView80) {
            createGroup();
        } else if (id == R.id.textView81) {
            createConference();
        } else if (id == R.id.confFile) {

        }
    }

    /**
     * Opens group creation with the conference participants minus the current user. A
     * LinkedHashSet keeps the participant order and drops entries that TContact's equals treats as
     * equal; the current user is taken out by removing an entry equal to a TContact that holds
     * only the user id.
     */
    private void createGroup() {
        if (tContacts != null) {
            TContact contact = new TContact();
            contact.setUser_id(UserAppParams.getUserInfo().getUserId());
            HashSet<TContact> removeSet = new LinkedHashSet<>(tContacts);
            removeSet.remove(contact);
            ARouter.getInstance().build("/contactmodule/ui/GroupDetailActivity")
                    .withSerializable("selectedContacts", removeSet)
                    .withInt("type", 1)
                    .navigation(this);
        } else {
            // With no participants loaded yet, they are requested with viewType 1, which no branch
            // of handleContactsResult acts on, so the list is only cached and a second click opens
            // the group page.
            getConferenceContacts(confInfo.getCf_id(), 1);
        }
    }

    /**
     * Asks MessageSender to create a quick conference; on success a join packet goes out over the
     * socket, and entering the conference waits for the add packet that receiveConferenceMessage
     * handles.
     */
    private void createConference() {
        MessageSender.getInstance().createQuickConference(this, new MessageSender.ConferenceCallback() {
            @Override
            public void onSuccess(ConferenceInfo conferenceInfo) {
                LogUtil.logDebug(TAG, "quickConference: " + conferenceInfo.toString());
                quickConfInfo = conferenceInfo;
                // Join the newly created conference over the socket connection
                ConferenceInfoPacket packet = new ConferenceInfoPacket(conferenceInfo.getCf_id(), getApplicationContext());
                packet.setJoinType((byte) 0);
                // The password is attached only when the new conference requires one.
                if (conferenceInfo.isCf_need_password()) {
                    packet.setPwd(conferenceInfo.getCf_password());
                }
                // The join is sent only over a connected socket; otherwise the user gets a network
                // toast, no join is sent, and no add packet follows.
                if (SocketManager.getInstance().isConnected()) {
                    SocketManager.getInstance().send(packet);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "请检查网络");
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(instance, msg);
            }
        });
    }

    /**
     * Loads the minutes text for cfId; errors are ignored, so canIntent stays false and the next
     * minutes click tries again.
     */
    private void getConferenceRecord(long cfId) {
        String url = "cf/minutes/get/" + cfId;
        RetrofitManager.getmInstance().get(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Registering in onStart puts the observer in the composite before any
                        // result can arrive, so onDestroy can dispose it.
                        compositeDisposable.add(this);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleRecordResult((ResponseResult<String>) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleRecordResult(ResponseResult<String> result) {
                        if (result.getCode() == 200) {
                            // The sponsor rule is applied again on each load; non-sponsors lose
                            // clickability on both minutes views.
                            if (confInfo.cf_sponsor == UserAppParams.getUserInfo().getUserId()) {
                                binding.textView10.setClickable(true);
                                binding.textView9.setClickable(true);
                                binding.textView10.setHint("请输入");
                            } else {
                                binding.textView10.setClickable(false);
                                binding.textView9.setClickable(false);
                            }
                            // canIntent and recordText are set before the isIntent check, so a
                            // later click navigates directly with this text.
                            canIntent = true;
                            recordText = result.getData();
                            if (isIntent) {
                                ARouter.getInstance().build("/usermodule/ui/UserMeetingRecord")
                                        .withSerializable("confInfo", confInfo)
                                        .withString("recordText", recordText).navigation(MeetingDetailAct.this, 156);
                            } else if (!TextUtils.isEmpty(recordText)) {
                                binding.textView10.setText(recordText);
                            }
                        } else {
                            ToastUtils.showToast(MeetingDetailAct.this, result.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads the file list. The combined files and participants page opens only when the list is
     * non-empty and participants are cached; otherwise participants are requested with viewType 5
     * and that handler opens the page from the stored files.
     */
    private void getConferenceFiles(long cfId) {
        String url = "cf/file/list/" + cfId;
        RetrofitManager.getmInstance().getUserFiles(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        compositeDisposable.add(this);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleFilesResult((ResponseResult<List<TFileInfo>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(MeetingDetailAct.this, "请检查网络");

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleFilesResult(ResponseResult<List<TFileInfo>> result) {
                        if (result.getCode() == 200) {
                            files = result.getData();
                            // A null or empty file list opens nothing and shows no message.
                            if (files != null && !files.isEmpty()) {
                                if (isGetContacts) {
                                    ARouter.getInstance().build("/homemodule/ui/ConfFileAndContactsActivity")
                                            .withLong("cf_id", cfId)
                                            .withByte("viewType", (byte) 2)
                                            .withSerializable("files", (Serializable) result.getData())
                                            .withSerializable("contacts", (Serializable) tContacts)
                                            .navigation();
                                } else {
                                    // Contacts are still missing; open the page once they are loaded
                                    getConferenceContacts(cfId, 5);
                                }
                            }
                        } else {
                            ToastUtils.showToast(MeetingDetailAct.this, result.getMessage());
                        }
                    }
                });
    }

    /**
     * viewType picks what happens after a successful load: 2 opens the participant page, 5 opens
     * the files page from the cached file list, and any other value, such as 0 from onCreate or 1
     * from createGroup, only caches the list.
     */
    private void getConferenceContacts(long cfId, int viewType) {
        String url = "cf/participant/list/" + cfId;
        RetrofitManager.getmInstance().getContacts(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        compositeDisposable.add(this);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleContactsResult((ResponseResult<List<TContact>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleContactsResult(ResponseResult<List<TContact>> result) {
                        if (result.getCode() == 200) {
                            // The list and the flag are stored before the branches, so a later
                            // file click sees isGetContacts true even when the page did not open.
                            tContacts = result.getData();
                            isGetContacts = true;
                            // viewType 2 with a null or empty list opens nothing.
                            if (tContacts != null && !tContacts.isEmpty() && viewType == 2) {
                                ARouter.getInstance().build("/homemodule/ui/ConfFileAndContactsActivity")
                                        .withByte("viewType", (byte) 1)
                                        .withLong("cf_id", cfId)
                                        .withSerializable("contacts", (Serializable) result.getData()).navigation();
                            } else if (viewType == 5
                                    && files != null && !files.isEmpty()) {
                                ARouter.getInstance().build("/homemodule/ui/ConfFileAndContactsActivity")
                                        .withLong("cf_id", cfId)
                                        .withByte("viewType", (byte) 2)
                                        .withSerializable("files", (Serializable) files)
                                        .withSerializable("contacts", (Serializable) tContacts)
                                        .navigation();

                            }
                        } else {
                            ToastUtils.showToast(MeetingDetailAct.this, result.getMessage());
                        }
                    }
                });
    }

    /**
     * ASYNC delivery runs this on an EventBus background thread rather than the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, priority = 300)
    public void receiveConferenceMessage(Packet packet) {
        if (packet.getSocketMsgType() == MessageChannel.Conference) {
            TContact contact = new TContact();
            contact.setUser_id(UserAppParams.getUserInfo().getUserId());
            // Reading the field once into a local makes the null check and the copy use the same
            // list even if a main-thread load replaces the field meanwhile.
            List<TContact> contacts = tContacts;
            // Without a loaded participant list the conference screen receives an empty set.
            HashSet<TContact> removeSet = contacts != null
                    ? new LinkedHashSet<TContact>(contacts) : new LinkedHashSet<TContact>();
            removeSet.remove(contact);

            ConferenceControlPacket controlPacket = new ConferenceControlPacket(packet);
            // The quick conference was created: enter it
            if (packet.getSubType1() == 1 &&
                    controlPacket.getSocketMsgSubType2() ==
                            ConferenceEventType.ConferenceAdd) {
                // Camera and microphone settings default to on when they were never stored.
                boolean camera = (boolean) SPUtils.getUserInfo(this, "camera", true);
                boolean micro = (boolean) SPUtils.getUserInfo(this, "micro", true);
                ConferenceInfoPacket conferenceInfoPacket = new ConferenceInfoPacket(controlPacket);
                LogUtil.logInfo(TAG, "test test:" + conferenceInfoPacket.getConferenceId());
                ARouter.getInstance().build("/videomoudel/ui/ConferenceActivity")
                        .withBoolean("voiced", micro).withBoolean("camera", camera)
                        .withInt("viewType", 3)
                        .withSerializable("selectedContacts", removeSet)
                        .withString("confCode", quickConfInfo.getCf_code())
                        .withSerializable("addPacket", conferenceInfoPacket).navigation();
                // Finishing takes this page off the back stack, so leaving the conference does not
                // return to it.
                finish();
            }

        } else if (packet.getSocketMsgType() == MessageChannel.Operation) {
            // Operation failures with sub type 2 from 6 to 11 are only logged; other values do
            // nothing.
            switch (packet.getSubType2()) {
                case 6:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 6-会议不存在");
                    break;
                case 7:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 7-会议需要密码");
                    break;
                case 8:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 8-会议密码错误");
                    break;
                case 9:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 9-会议已锁定，无权限执行此操作");
                    break;
                case 10:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 10-已被会议踢出，无法重新进入，请联系主持人邀请");
                    break;
                case 11:
                    LogUtil.logDebug(TAG, "handleControlFailedPacket:首页会议-操作失败信息 11-会议已结束");
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result that returns RESULT_OK with data replaces
        // the minutes text.
        if (resultCode == Activity.RESULT_OK && data != null) {
            recordText = data.getStringExtra("recordText");
            binding.textView10.setText(recordText);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause means packets posted while the page is paused or stopped are not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when a subscriber that is already registered registers again, so
        // registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes every request still in flight before the page is torn down.
        compositeDisposable.clear();
        super.onDestroy();
    }
}
